/*
 * Runs on the UI thread after the server accepts a new nickname. It stores the name in the user
 * manager's field and in its preferences under "userName", broadcasts a refresh intent, and then
 * re-evaluates the OK button.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.UserSession;

public final class SaveUserNameRunnable implements Runnable {
    public final ModifyUserNameCallback result;

    public SaveUserNameRunnable(ModifyUserNameCallback result) {
        this.result = result;
    }

    @Override
    public void run() {
        // 更新本地数据
        UserSession userManager = EZAlbeTiaAPP.instance.userManager;
        String newName = userManager.userName = this.result.newName;
        SharedPreferences.Editor editor = userManager.prefs.edit();
        editor.putString("userName", newName);
        // apply writes the preference asynchronously and does not block the UI thread, unlike
        // commit.
        editor.apply();
        ModifyUserNameActivity activity = this.result.activity;
        activity.sendBroadcast(new Intent("EZAlbeTia_MT_RefreshUserInfo"));
        activity.updateConfirmButton();
    }
}
