package com.midatia.ezaudiocut_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.midatia.ezaudiocut_android.ui.setting.UserAgreementActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (run on its own with -Dtest=StartApp, not part of the test run):
 * starts the app server's stand-in (stubs/server), launches the manifest's launcher activity
 * under Robolectric, follows it to the screen it
 * reaches (tapping Agree on the first-run agreement, as a new user does), prints each screen's
 * visible texts and saves the last one as a PNG (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app server's stand-in, on a free port of this machine.
        RMServerAPI.serverBaseURL = "http://127.0.0.1:" + new AppServer().start(0);
        // Holds only while the manifest names EZAlbeTiaAPP as the application, since Robolectric
        // creates that class.
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Null when the manifest has no launcher activity for this package.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // follow() reads the class from getComponent(), which is null for an intent without an
        // explicit class.
        launcher.setClassName(app, info.activityInfo.name);
        Activity screen = follow(launcher);
        // Only a user who has not yet agreed lands on the agreement screen.
        if (screen instanceof UserAgreementActivity) {
            ((UserAgreementActivity) screen).agreeButton.performClick();
            System.out.println("-- tapped Agree");
            screen = follow(shadowOf(screen).getNextStartedActivity());
        }
        View root = screen.getWindow().getDecorView();
        // The decor view gets its size from setup(); a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // -Dscreenshot=<path> overrides the file; its folder must already exist.
        String path = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot: " + path);
    }

    /** Starts the activity and each one it starts in turn; prints and returns the last. */
    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            EZAlbeTiaAPP app = (EZAlbeTiaAPP) activity.getApplication();
            // Waits at most 200 × 50 ms = 10 s for the background init, and less once it finishes.
            for (int i = 0; i < 200 && !app.bInitFinished; i++) Thread.sleep(50);
            Thread.sleep(100);
            // Runs main-thread work due within the next 500 ms of Robolectric's clock, such as
            // delayed activity starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("== " + cls.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Null when nothing more was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private void printTexts(View view) {
        // A hidden view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
