/*
 * Handles the reply to the account screen's refresh and owns the spinner that
 * UserInfoRefreshListener shows. Success with data saves the user info and redraws the screen for
 * its login state. An error status or a failed request shows an alert. The spinner is dismissed on
 * every path.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class UserInfoRefreshCallback implements RMUserInfo.RMUserInfoCallback {
    public final UserInfoRefreshListener listener;
    public final KProgressHUD progressDialog;

    public UserInfoRefreshCallback(UserInfoRefreshListener listener, KProgressHUD f) {
        this.listener = listener;
        this.progressDialog = f;
    }

    @Override
    public void requestSucceed(RMUserInfo.RMUserInfoResponse response) {
        // A null response dismisses the HUD and returns.
        if (response == null) {
            this.progressDialog.dismiss();
            return;
        } else if (response.status == 0) {
            RMUserInfo userInfo = response.data;
            if (userInfo != null) {
                EZAlbeTiaAPP.instance.userManager.saveUserInfo(userInfo);
                // The redraw is posted to the UI thread through the listener's activity.
                this.listener.activity.runOnUiThread(this.listener.activity::updateViewsForLoginState);
            }
        } else {
            // A null error object is replaced by a generic unknown-error message.
            String err_msg = response.error == null ? "未知错误" : response.error.err_msg;
            this.listener.activity.runOnUiThread(new android.support.v4.media.f_2(listener.activity, "获取购买信息失败，请稍后重试", err_msg, 13));
        }

        this.progressDialog.dismiss();
    }

    @Override
    public void requestFailed(Exception exception) {
        this.progressDialog.dismiss();
        this.listener.activity.runOnUiThread(new android.support.v4.media.f_2(listener.activity, "获取购买信息失败，请稍后重试", exception.toString(), 13));
    }
}
