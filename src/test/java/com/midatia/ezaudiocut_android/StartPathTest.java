/*
 * Robolectric tests that follow the app from launch: on first run the launch screen starts the
 * agreement screen, whose buttons store the choice and open the main screen or finish; an agreed
 * user goes straight from launch to the main screen. nextStarted advances the main looper 200 ms
 * so delayed starts run, then returns the intent the activity started. assertMainScreen builds the
 * main screen from that intent and checks its three tabs, its first destination and a switch to
 * the clip list. Other tests cover the full-screen flag before API 28, the low free space notice
 * and the rapid-edit broadcast.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.midatia.ezaudiocut_android.ui.setting.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The start path: launcher, first-run agreement, main screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    static Intent nextStarted(android.app.Activity from) {
        // Advancing 200 ms runs tasks posted with delays up to that, so an activity start
        // scheduled with a short delay has happened before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        return next;
    }

    static void assertMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the given intent, so whatever extras the caller put in reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, menu.size());
        // The audio list tab is the first destination.
        assertEquals(R.id.navigation_audiolist, main.navController.getCurrentDestination().getId());
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_cliplist, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void firstRunShowsAgreementThenMainScreen() {
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        assertTrue("init is finished at once before the agreement", app.bInitFinished);
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        Intent agreement = nextStarted(launch);
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());

        UserAgreementActivity ua = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        // Agreeing saves the choice in the "localUserInfo" preferences and sets up the app's
        // services, as the next two asserts check.
        ua.agreeButton.performClick();
        assertTrue(app.getSharedPreferences("localUserInfo", Context.MODE_PRIVATE).getBoolean("haveAgreenPrivacy", false));
        assertNotNull("services are set up once agreed", app.workQueue);
        assertMainScreen(nextStarted(ua));
    }

    @Test
    public void disagreeFinishes() {
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        UserAgreementActivity ua = Robolectric.buildActivity(UserAgreementActivity.class, nextStarted(launch)).setup().get();
        ua.disagreeButton.performClick();
        assertTrue(ua.isFinishing());
        // The refusal is held on the static application instance.
        assertEquals(false, EZAlbeTiaAPP.instance.userManager.agreedUserAgreement);
    }

    @Test
    public void launchAndAgreementScreensOpenOnReleasesBeforeAndroid9() {
        int sdk = Build.VERSION.SDK_INT;
        // API 27 (Android 8.1) is forced for the activities built below; the finally block
        // restores the real value so later tests in the same process are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            // create() is enough because the window flags are already set at this stage.
            LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).create().get();
            assertTrue((launch.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            UserAgreementActivity ua = Robolectric.buildActivity(UserAgreementActivity.class).create().get();
            assertTrue((ua.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void agreedUserGoesStraightToMainScreen() throws Exception {
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        app = AgreedApp.start();
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        // Polls for up to 200 × 50 ms, 10 s, for the background init to finish.
        for (int i = 0; i < 200 && !app.bInitFinished; i++) Thread.sleep(50);
        assertTrue("the background init finishes", app.bInitFinished);
        Thread.sleep(100);
        // The launch screen's next intent must be the main screen, with no agreement screen in
        // between.
        assertMainScreen(nextStarted(launch));
    }

    @Test
    public void lowFreeSpaceNoticeShowsOnTheCurrentActivity() {
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        app = AgreedApp.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The process comes to the foreground; Robolectric's storage reports no free blocks,
        // below the 1 GiB threshold.
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        // Idling delivers the posted notice, so the latest alert dialog is the low free space one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals(app.getString(R.string.free_space_low_notice), shadowOf(notice).getTitle().toString());
    }

    @Test
    public void rapidEditNoticeTakesTheMainScreenToTheClipList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file path names no existing file; only the switch to the clip list is checked.
        Intent notice = new Intent("Notice_Rapid_Edit_Audio").putExtra("filePath", "/none.wav");
        LocalBroadcastManager.getInstance(main).sendBroadcast(notice);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the delivery; the rapid edit that follows is the clip list's
        assertEquals(R.id.navigation_cliplist, main.navController.getCurrentDestination().getId());
    }
}
