/*
 * Handles the result of the phone-and-code login request and reports to LoginActivity through its
 * messageHandler: what = 3 on success, what = 4 on failure, with any text under "Message". On
 * success it also saves the user data to the UserSession singleton, broadcasts a login notice, and
 * records login type 0. Every path dismisses the HUD the caller showed.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class LoginResultCallback implements RMUserInfo.RMUserInfoCallback {
    public final LoginActivity activity;
    public final KProgressHUD progressHud;

    public LoginResultCallback(LoginActivity activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public void requestFailed(Exception error) {
        // A null exception gives empty parentheses rather than the text "null".
        String message = "登录请求失败(" + (error == null ? "" : error.toString()) + ")";

        Message msg = new Message();
        msg.what = 4;
        Bundle b = new Bundle();
        b.putString("Message", message);
        msg.setData(b);
        activity.messageHandler.sendMessage(msg);

        progressHud.dismiss();
    }

    @Override
    public void requestSucceed(RMUserInfo.RMUserInfoResponse response) {
        Message msg = new Message();
        if (response != null) {
            // Success needs both status 0 and non-null data; status 0 with no data is reported as
            // a failure.
            if (response.status == 0 && response.data != null) {

                UserSession.getInstance().saveUserInfo(response.data);

                Intent intent = new Intent("EZAlbeTia_MT_Login_Notice");
                activity.sendBroadcast(intent);

                msg.what = 3;
                UserSession session = EZAlbeTiaAPP.instance.userManager;
                // Type 0 is set on the in-memory field and also written to preferences, so it
                // outlasts the process; apply writes asynchronously.
                session.lastLoginType = 0;
                SharedPreferences.Editor editor = session.prefs.edit();
                editor.putInt("lastLoginType", 0);
                editor.apply();
            } else {
                Bundle b = new Bundle();
                String errorMsg = response.error == null ? "" : response.error.err_msg;
                b.putString("Message", "登录失败(" + errorMsg + ")");
                msg.setData(b);
                msg.what = 4;
            }
        } else {
            // A null response sends what = 4 with an empty bundle, so the handler finds no
            // "Message" text.
            Bundle b = new Bundle();
            msg.setData(b);
            msg.what = 4;
        }
        activity.messageHandler.sendMessage(msg);

        progressHud.dismiss();
    }
}
