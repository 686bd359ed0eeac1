/*
 * Receives the result of a verification-code request for the password-reset screen. showProgress
 * says whether this callback should dismiss the HUD it was given. A failure posts
 * SettingActionTask action 3 with the exception to the UI thread. A non-null response is handed to
 * SendMMSCodeResultRunnable on that thread, and a null one only dismisses the HUD.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMMMSCode;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class SendMMSCodeCallback implements RMMMSCode.RMMMSCodeCallback {
    public final ResetPasswordActivity activity;
    public final boolean showProgress;
    public final KProgressHUD progressHud;

    public SendMMSCodeCallback(ResetPasswordActivity activity, boolean showProgress, KProgressHUD progressHud) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.progressHud = progressHud;
    }

    @Override
    public void requestFailed(Exception err) {
        this.activity.runOnUiThread(new SettingActionTask(this, 3, err));
        if (this.showProgress)
            this.progressHud.dismiss();
    }

    @Override
    public void requestSucceed(RMMMSCode.RMMMSCodeResponse response) {
        // A null response dismisses the HUD and returns.
        if (response == null) {
            if (this.showProgress)
                this.progressHud.dismiss();
            return;
        }

        this.activity.runOnUiThread(new SendMMSCodeResultRunnable(this, response));
        if (this.showProgress)
            this.progressHud.dismiss();
    }
}
