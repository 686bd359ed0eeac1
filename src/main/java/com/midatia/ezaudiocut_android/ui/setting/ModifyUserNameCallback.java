/*
 * Receives the server reply to a nickname change started by UserInfoClickListener, and keeps the
 * activity, its progress HUD and the name that was sent. Both outcomes dismiss the HUD first.
 * Status 0 schedules SaveUserNameRunnable on the UI thread to store newName locally. A thrown
 * error or a nonzero status posts an f_2 with the activity, a failure title and the error text.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class ModifyUserNameCallback implements RMServerAPI.RMCallback {
    public final ModifyUserNameActivity activity;
    public final KProgressHUD progressHud;
    public final String newName;

    public ModifyUserNameCallback(ModifyUserNameActivity activity, KProgressHUD progressHud, String newName) {
        this.activity = activity;
        this.progressHud = progressHud;
        this.newName = newName;
    }

    @Override
    public void requestFailed(Exception err) {
        String errorMessage = err.toString();
        // On failure the HUD is dismissed in this method, as in requestSucceed.
        progressHud.dismiss();
        this.activity.runOnUiThread(new android.support.v4.media.f_2(this.activity, "修改失败", errorMessage, 12));
    }

    @Override
    public void requestSucceed(RMServerAPI.RMResponse response) {
        progressHud.dismiss();
        // A null response ends here with no message shown; a missing err_msg is replaced below by
        // a fixed unknown-error text.
        if (response == null)
            return;

        if (response.status == 0) {
            // 修改成功
            this.activity.runOnUiThread(new SaveUserNameRunnable(this));
            return;
        }

        final String errorMessage;
        if(response.error.err_msg == null)
            errorMessage = "未知错误";
        else
            errorMessage = response.error.err_msg;
        this.activity.runOnUiThread(new android.support.v4.media.f_2(this.activity, "修改失败", errorMessage, 12));
    }
}
