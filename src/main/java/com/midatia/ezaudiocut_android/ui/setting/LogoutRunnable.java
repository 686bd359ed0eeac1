/*
 * Posted to the UI thread by DeleteUserCallback after a successful deletion; broadcasts the logout
 * notice, then finishes the activity.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;

public final class LogoutRunnable implements Runnable {
    public final DeleteUserCallback callback;

    public LogoutRunnable(DeleteUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Intent logoutIntent = new Intent("EZAlbeTia_MT_Logout_Notice");
        callback.activity.sendBroadcast(logoutIntent);
        callback.activity.finish();
    }
}
