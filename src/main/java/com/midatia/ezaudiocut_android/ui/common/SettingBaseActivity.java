/*
 * Base activity for settings screens: full screen, with a custom action-bar layout whose back
 * button gets a click listener. While resumed, it keeps the screen on if the "EnableLockSleep"
 * preference allows it (default true) and registers a relogin receiver; onPause reverses both. A
 * static flag is set in onStop and checked in onStart to log the transition between background and
 * foreground.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.ActivityManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;

import app.ui.action.ViewClickListener;
import app.ui.action.WechatPayReceiver;

import permission.PermissionHelper;

import java.util.Iterator;
import java.util.List;

public class SettingBaseActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance: set in onStop and cleared, with a log line, in
     * the next onStart.
     */
    public static boolean sBackgrounded;
    public WechatPayReceiver receiver;
    public boolean sleepLocked = false;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        getWindow().setFlags(1024, 1024);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowCustomEnabled(true);
            // The action bar shows the default_actionbar layout as a custom view, and its back
            // button gets a ViewClickListener with index 13.
            supportActionBar.setCustomView(R.layout.default_actionbar);
            View customView = supportActionBar.getCustomView();
            if (customView != null) {
                TextView titleView = (TextView) customView.findViewById(R.id.titleID);
                ((ImageButton) customView.findViewById(R.id.backBtnID)).setOnClickListener(new ViewClickListener(13, this));
            }
        }
        Drawable background = ContextCompat.getDrawable(this, R.color.colorBackground);
        getWindow().setBackgroundDrawable(background);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The keep-screen-on flag (128) is cleared only if onResume added it.
        if (this.sleepLocked) {
            getWindow().clearFlags(128);
        }
        // The field is nulled after unregistering, so a second onPause does not unregister again.
        WechatPayReceiver wechatPayReceiver = this.receiver;
        if (wechatPayReceiver != null) {
            unregisterReceiver(wechatPayReceiver);
            this.receiver = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().getClass();
        PermissionHelper.dispatchPermissionResult(requestCode, this, grantResults, permissions);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("EnableLockSleep", true)) {
            this.sleepLocked = true;
            getWindow().addFlags(128);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EZAlbeTia_MT_Need_Relogin");
        this.receiver = new WechatPayReceiver(8, this);
        // On API 33 and later, flag 4 is Context.RECEIVER_NOT_EXPORTED; older versions use the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.receiver, intentFilter, 4);
        } else {
            registerReceiver(this.receiver, intentFilter);
        }
    }

    @Override
    public final void onStart() {
        if (sBackgrounded) {
            sBackgrounded = false;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        // "activity" is Context.ACTIVITY_SERVICE. A null process list skips the loop and leaves
        // the flag unchanged.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService("activity");
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses == null ? null : runningAppProcesses.iterator();
        if (it != null) {
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                // The flag is set when this package's process reports importance 100
                // (IMPORTANCE_FOREGROUND); the loop stops at the first match.
                if (next.processName.equals(packageName) && next.importance == 100) {
                    sBackgrounded = true;
                    Log.i("ACTIVITY", "程序进入后台");
                    break;
                }
            }
        }
        super.onStop();
    }
}
