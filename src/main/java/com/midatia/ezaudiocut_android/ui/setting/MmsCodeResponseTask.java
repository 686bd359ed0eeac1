/*
 * Applies an SMS-code reply on the UI thread. Status 0 announces success, shows the masked phone
 * number in the verify page title, and starts a new countdown timer in mode 0. Any other status
 * shows a failure message and puts the server's err_msg in the title.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMMMSCode;

public final class MmsCodeResponseTask implements Runnable {
    public final MmsCodeCallback parent;
    public final RMMMSCode.RMMMSCodeResponse response;
    public MmsCodeResponseTask(MmsCodeCallback parent, RMMMSCode.RMMMSCodeResponse response){
        this.parent = parent;
        this.response = response;
    }

    public void run() {
        if (this.response.status == 0) {
            this.parent.activity.showTimedProgress("成功发送验证码！", (String)null);
            this.parent.activity.verifyPage.titleText.setText("已经向手机号" + EZAlbeTiaAPP.instance.userManager.getMaskedPhone() + "发送验证码");
            // The new timer is stored on the activity, replacing any earlier reference, and
            // started at once.
            this.parent.activity.countdownTimer = new CodeCountDownTimer(this.parent.activity, 0);
            this.parent.activity.countdownTimer.start();
        } else {
            this.parent.activity.showTimedProgress("验证码发送失败！", (String)null);
            String msg = "发送失败 *（" + this.response.error.err_msg + ")";
            this.parent.activity.verifyPage.titleText.setText(msg);
        }

    }
}
