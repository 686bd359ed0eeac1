/*
 * Handles the result of the SMS verification-code request and reports to LoginActivity's
 * messageHandler. It sends what = 1 when status is 0; otherwise it sends what = 2 with a "Message"
 * string built from the server error or the exception. The progress HUD is dismissed after the
 * message is sent, on both paths.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Message;

import com.midatia.ezaudiocut_android.user.RMMMSCode;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class SendCodeCallback implements RMMMSCode.RMMMSCodeCallback {
    public final LoginActivity activity;
    public final KProgressHUD progressHud;

    public SendCodeCallback(final LoginActivity activity, final KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public void requestFailed(Exception error) {
        // A null exception gives empty parentheses.
        String message = "发送验证码失败(" + (error == null ? "" : error.toString()) + ")";
        Message msg = new Message();
        msg.what = 2;
        Bundle b = new Bundle();
        b.putString("Message", message);
        msg.setData(b);
        activity.messageHandler.sendMessage(msg);

        progressHud.dismiss();
    }

    @Override
    public void requestSucceed(RMMMSCode.RMMMSCodeResponse response) {
        Message msg = new Message();

        if (response.status == 0) {
            msg.what = 1;
        } else {
            msg.what = 2;
            Bundle b = new Bundle();
            // A missing error object also yields empty parentheses, for example "发送验证码失败()".
            String message = response.error == null ? "" : response.error.err_msg;
            b.putString("Message", "发送验证码失败(" + message + ")");
            msg.setData(b);
        }
        activity.messageHandler.sendMessage(msg);

        progressHud.dismiss();
    }
}
