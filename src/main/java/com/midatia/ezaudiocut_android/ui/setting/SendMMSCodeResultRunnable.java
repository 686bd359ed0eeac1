/*
 * Applies a code-send result on the UI thread. Status 0 shows a success HUD, writes the masked
 * phone into the send-code view's title, and starts a CodeCountDownTimer with action 2 that is
 * stored in loadingHelper. Any other status shows a failure HUD and puts the server's err_msg into
 * the title.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMMMSCode;

public final class SendMMSCodeResultRunnable implements Runnable {
    public final SendMMSCodeCallback callback;
    public final RMMMSCode.RMMMSCodeResponse response;

    public SendMMSCodeResultRunnable(SendMMSCodeCallback callback, RMMMSCode.RMMMSCodeResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.status == 0) {
            this.callback.activity.showHudMessage("成功发送验证码！", null);
            // 提示文字
            SendMMSCodeView vcView = this.callback.activity.sendCodeView;
            vcView.titleText.setText("已经向手机号" + EZAlbeTiaAPP.instance.userManager.getMaskedPhone() + "发送验证码");
            // 快速点击保护
            this.callback.activity.loadingHelper = new CodeCountDownTimer(this.callback.activity, 2);
            this.callback.activity.loadingHelper.start();
        } else {
            // 服务器返回错误描述
            this.callback.activity.showHudMessage("验证码发送失败！", null);
            // err_msg is joined with string concatenation, so a null message appears as the text
            // "null" inside the brackets.
            String errorMsg = "发送失败 *（" + this.response.error.err_msg + "）";
            SendMMSCodeView vcView = this.callback.activity.sendCodeView;
            vcView.titleText.setText(errorMsg);
        }
    }
}
