/*
 * Turns a login request result into a Message for the activity's messageHandler: what 3 means
 * success, what 4 means failure, with an optional "Message" string in the bundle. On success it
 * stores the returned user info, broadcasts a login notice and records lastLoginType 1 both in the
 * session and in its preferences. The progress HUD is dismissed on every path.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMAPIError;
import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class LoginCallback implements RMUserInfo.RMUserInfoCallback {
    public final LoginActivity activity;
    public final KProgressHUD progressHud;

    public LoginCallback(LoginActivity activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public final void requestFailed(final Exception error) {
        // A null error yields empty parentheses in the text.
        String msg = "登录请求失败(" + (error == null ? "" : error.toString()) + ")";
        Message message = new Message();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("Message", msg);
        message.setData(bundle);
        activity.messageHandler.sendMessage(message);
        this.progressHud.dismiss();
    }

    @Override
    public final void requestSucceed(final RMUserInfo.RMUserInfoResponse response) {
        String msg;
        Message message = new Message();
        // A null response is sent as a failure with no message, and the HUD is dismissed.
        if (response == null) {
            Bundle bundle = new Bundle();
            message.setData(bundle);
            message.what = 4;
        } else if (response.status == 0) {
            RMUserInfo data = response.data;
            // User info is saved and the login broadcast sent only when data is present, but the
            // message still reports success (what 3) when it is null.
            if (data != null) {
                UserSession.getInstance().saveUserInfo(data);
                activity.sendBroadcast(new Intent("EZAlbeTia_MT_Login_Notice"));
            }
            message.what = 3;
            UserSession userSession = EZAlbeTiaAPP.instance.userManager;
            userSession.lastLoginType = 1;
            // apply() writes the preference asynchronously; the in-memory field is set first so
            // readers of the session see it at once.
            SharedPreferences.Editor editor = userSession.prefs.edit();
            editor.putInt("lastLoginType", 1);
            editor.apply();
        } else {
            RMAPIError error = response.error;
            // When the response carries no error object the text ends with empty parentheses.
            msg = "登录失败(" + (error == null ? "" : error.err_msg) + ")";
            Bundle bundle = new Bundle();
            bundle.putString("Message", msg);
            message.setData(bundle);
            message.what = 4;
        }
        // Each of the three branches fills the message, so exactly one is sent per callback,
        // before the HUD closes.
        activity.messageHandler.sendMessage(message);
        this.progressHud.dismiss();
    }
}
