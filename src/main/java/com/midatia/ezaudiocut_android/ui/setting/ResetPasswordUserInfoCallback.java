/*
 * Receives the server's answer to a password reset made with a verification code, and dismisses
 * the caller's HUD first in both outcomes. A failure posts a SettingActionTask with action 5 and
 * the exception to the UI thread. A non-null response goes to UserInfoResultRunnable on that
 * thread, and a null one ends without any message.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class ResetPasswordUserInfoCallback implements RMUserInfo.RMUserInfoCallback {
    public final ResetPasswordActivity activity;
    public final KProgressHUD progressHud;

    public ResetPasswordUserInfoCallback(ResetPasswordActivity activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public void requestFailed(Exception err) {
        this.progressHud.dismiss();
        this.activity.runOnUiThread(new SettingActionTask(this, 5, err));
    }

    @Override
    public void requestSucceed(RMUserInfo.RMUserInfoResponse response) {
        this.progressHud.dismiss();
        if (response == null)
            return;

        this.activity.runOnUiThread(new UserInfoResultRunnable(this, response));
    }
}
