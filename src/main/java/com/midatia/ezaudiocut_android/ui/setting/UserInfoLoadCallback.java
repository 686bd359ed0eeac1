/*
 * Handles the reply to a login-info check started from the VIP purchase screen. A successful reply
 * saves the user info to the session. If hasActiveVip is then true, the purchase screen closes and
 * the optional callback gets true; otherwise the callback gets false. An error shows an alert on
 * the UI thread and calls onCancel. refreshOnFail only decides whether a non-VIP result also shows
 * the purchase-info alert.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;

public final class UserInfoLoadCallback implements RMUserInfo.RMUserInfoCallback {

    public final BuyVipActivity activity;

    /**
     * May be null; every call on it is guarded.
     */
    public final SettingCallback callback;

    public final boolean refreshOnFail;


    public UserInfoLoadCallback(BuyVipActivity activity, SettingCallback callback, boolean refreshOnFail) {
        this.activity = activity;
        this.callback = callback;
        this.refreshOnFail = refreshOnFail;
    }

    @Override
    public void requestSucceed(RMUserInfo.RMUserInfoResponse response) {
        // A null response, or status 0 with null data, returns without calling the callback.
        if (response == null) {
            return;
        }

        if (response.status == 0) {
            RMUserInfo userInfo = response.data;
            if (userInfo != null) {
                UserSession userSession = EZAlbeTiaAPP.instance.userManager;
                userSession.saveUserInfo(userInfo);

                if (userSession.hasActiveVip()) {
                    // Action 0 finishes the purchase activity. It is posted with runOnUiThread
                    // instead of being called directly.
                    activity.runOnUiThread(new VipInfoToastRunnable(this.activity, 0));
                    if (this.callback != null) {
                        this.callback.onSelected(true);
                    }
                } else {
                    if (this.refreshOnFail) {
                        activity.runOnUiThread(new VipInfoToastRunnable(this.activity, 1));
                    }
                    if (this.callback != null) {
                        this.callback.onSelected(false);
                    }
                }
            }
        } else {
            // A missing error object is replaced by a generic unknown-error text.
            String err_msg = response.error == null ? "未知错误" : response.error.err_msg;
            this.activity.runOnUiThread(new android.support.v4.media.f_2(this.activity, "获取购买信息失败，请稍后重试", err_msg, 11));
            if (this.callback != null) {
                this.callback.onCancel();
            }
        }
    }


    @Override
    public void requestFailed(Exception exception) {
        this.activity.runOnUiThread(new android.support.v4.media.f_2(this.activity, "获取购买信息失败，请稍后重试", exception.toString(), 11));
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
