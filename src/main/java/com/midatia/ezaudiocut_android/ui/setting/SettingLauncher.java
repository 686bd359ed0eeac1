package com.midatia.ezaudiocut_android.ui.setting;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the sign-in screen for an activity, as the "log in now" buttons of the relogin dialogs ask.
 */
public final class SettingLauncher {
    private SettingLauncher() {
    }

    public static void open(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
