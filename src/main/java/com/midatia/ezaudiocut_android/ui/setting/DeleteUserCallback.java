/*
 * Handles the server reply to an account deletion for DeleteUserActivity: status 0 logs the
 * session out and posts LogoutRunnable to the UI thread, any other status posts
 * UserInfoErrorRunnable with the response, and a failed request only closes the progress HUD.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class DeleteUserCallback implements RMUserInfo.RMUserInfoCallback {
    public final DeleteUserActivity activity;
    public final KProgressHUD progressHud;

    public DeleteUserCallback(DeleteUserActivity activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public final void requestFailed(Exception exception) {
        // A failed request shows no message; the HUD is simply closed.
        this.progressHud.dismiss();
    }

    @Override
    public final void requestSucceed(RMUserInfo.RMUserInfoResponse response) {
        if (response.status == 0) {
            UserSession userSession = EZAlbeTiaAPP.instance.userManager;
            UserSession.logout();
            // UI work goes through runOnUiThread rather than touching the activity from this
            // callback directly.
            activity.runOnUiThread(new LogoutRunnable(this));
        } else {
            activity.runOnUiThread(new UserInfoErrorRunnable(this, response));
        }
        // Dismissed after the runnable is posted, on both status branches.
        this.progressHud.dismiss();
    }
}
