/*
 * Receives the SMS-code result for the deletion screen, hands the UI work to the activity's UI
 * thread, and then dismisses the progress HUD.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMMMSCode;

public final class MmsCodeCallback implements RMMMSCode.RMMMSCodeCallback {
    public final boolean dismissOnFinish;
    public final com.kaopiz.kprogresshud.KProgressHUD progressHud;
    public final DeleteUserActivity activity;
    public MmsCodeCallback(DeleteUserActivity activity, com.kaopiz.kprogresshud.KProgressHUD progressHud){
        this.activity = activity;
        // Always set to true here, so every outcome, including a null response or a failure,
        // dismisses the HUD.
        this.dismissOnFinish = true;
        this.progressHud = progressHud;
    }
    public void requestFailed(Exception exception) {
        // reports the failure on the UI thread
        android.support.v4.media.g_2 runnable = new android.support.v4.media.g_2(this, 29, exception);
        activity.runOnUiThread(runnable);
        if (dismissOnFinish){
            progressHud.dismiss();
        }
    }

    public void requestSucceed(RMMMSCode.RMMMSCodeResponse response) {
        // A null response dismisses the HUD and returns.
        if(response == null){
            if(dismissOnFinish){
                progressHud.dismiss();
            }
            return;
        }
        // MmsCodeResponseTask reaches the activity through this callback, so the same activity
        // receives the result.
        MmsCodeResponseTask mmsCodeResponseTask = new MmsCodeResponseTask(this, response);
        activity.runOnUiThread(mmsCodeResponseTask);
        if(dismissOnFinish){
            progressHud.dismiss();
        }
    }
}
