/*
 * Applies a password-reset reply on the UI thread. Status 0 with data saves the returned user info
 * to UserSession, shows a success HUD and finishes the screen; status 0 without data does nothing.
 * Any other status shows a failure title with the server's err_msg, or a fixed unknown-error text
 * when error is null.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;

public final class UserInfoResultRunnable implements Runnable {
    public final ResetPasswordUserInfoCallback callback;
    public final RMUserInfo.RMUserInfoResponse response;

    public UserInfoResultRunnable(ResetPasswordUserInfoCallback callback, RMUserInfo.RMUserInfoResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.status == 0) {
            if (this.response.data != null) {
                // 更新本地登陆信息
                UserSession.getInstance().saveUserInfo(this.response.data);
                this.callback.activity.showHudMessage("修改密码成功", null);
                this.callback.activity.finish();
            }
        } else {
            final String errorMessage;
            final String errorSubTitle;
            if (this.response.error != null)
                errorMessage = this.response.error.err_msg;
            else
                errorMessage = "未知错误";

            errorSubTitle = "修改密码失败";
            this.callback.activity.showHudMessage(errorSubTitle, errorMessage);
        }
    }
}
