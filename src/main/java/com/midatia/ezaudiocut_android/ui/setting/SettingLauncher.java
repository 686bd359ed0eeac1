package com.midatia.ezaudiocut_android.ui.setting;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the sign-in screen for an activity: open for the "log in now" buttons of the relogin
 * dialogs, init for a free user's export over the limit, who then goes on to the purchase screen.
 */
public final class SettingLauncher {
    private SettingLauncher() {
    }

    public static void open(Activity activity) {
        Intent intent = new Intent();
        // No flags are added, so the sign-in screen opens on the caller's task.
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void init(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        // Sends a free user on to the purchase screen once sign-in succeeds.
        intent.putExtra("ShowBuyAfterLoginSucceed", true);
        activity.startActivity(intent);
    }
}
