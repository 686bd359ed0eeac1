/*
 * Posted to the UI thread by DeleteUserCallback for a nonzero status; shows the server's error
 * message through showTimedProgress with an empty second argument.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMUserInfo;

public final class UserInfoErrorRunnable implements Runnable {
    public final DeleteUserCallback callback;

    public final RMUserInfo.RMUserInfoResponse response;

    public UserInfoErrorRunnable(DeleteUserCallback callback, RMUserInfo.RMUserInfoResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // Expects response.error to be present whenever the status is nonzero.
        callback.activity.showTimedProgress(response.error.err_msg, "");
    }
}
