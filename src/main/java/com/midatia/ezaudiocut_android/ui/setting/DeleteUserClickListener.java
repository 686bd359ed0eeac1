/*
 * Drives account deletion in three steps chosen by type: 0 starts deletion, 1 requests an SMS
 * verification code, and any other type submits the entered code. Step 0 reaches the verify page
 * either directly or, for an advanced-version user, after a confirmation dialog. Both server calls
 * show a non-cancellable progress HUD and pass it to their callback together with the activity.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.app.AlertDialog;
import android.view.View;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import version.AdvancedVersionChecker;

public final class DeleteUserClickListener implements View.OnClickListener {
    public final int type;
    public final DeleteUserActivity activity;
    public DeleteUserClickListener(DeleteUserActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (this.type){
            case 0:
                activity.getClass();

                EZAlbeTiaAPP.instance.adHelper.getClass();
                // Without the advanced version the warning is skipped, and the verify page
                // (pageIndex 1) replaces page 1 at once.
                if (!AdvancedVersionChecker.isAdvancedVersion()) {
                    activity.pageIndex = 1;
                    activity.page1Layout.setVisibility(View.GONE);
                    activity.verifyPage.setVisibility(View.VISIBLE);
                    break;
                }
                String confirm = activity.getString(R.string.delete);
                String cancel = activity.getString(R.string.cancel);

                String msg = "当前高级版尚未到期，删除后会立即失效，请确认风险，继续删除？";
                String title = "当前高级版尚未到期";
                // Confirm uses DeleteUserDialogListener type 1, which opens the verify page.
                // Cancel uses type 0, which does nothing and leaves page 1 showing.
                AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(confirm, new DeleteUserDialogListener(activity, 1))
                        .setNegativeButton(cancel, new DeleteUserDialogListener(activity, 0))
                        .create();
                dialog.show();
                break;
            case 1:
                activity.getClass();

                com.kaopiz.kprogresshud.KProgressHUD hud = com.kaopiz.kprogresshud.KProgressHUD.create(activity);
                hud.setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.setLabel("验证码发送中...");
                // Not cancellable, so the HUD stays up until MmsCodeCallback dismisses it.
                hud.setCancellable(false);
                hud.show();
                // The code goes to the phone number held by the app's userManager, and
                // MmsCodeCallback handles the reply.
                RMServerAPI.SendMMSCode(EZAlbeTiaAPP.instance.userManager.phone, new MmsCodeCallback(activity, hud));
                break;
            default:
                String code = activity.verifyPage.codeField.getText().toString().trim();
                // Only a minimum length is checked. For example, " 12345 " trims to 5 characters
                // and is rejected, while seven or more characters, or non-digits, pass on to the
                // server.
                if (code.length() < 6) {
                    activity.showTimedProgress("请输入6位验证码", "");
                } else {
                    com.kaopiz.kprogresshud.KProgressHUD hud2 = com.kaopiz.kprogresshud.KProgressHUD.create(activity);
                    hud2.setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE);
                    hud2.setLabel("正在提交注销...");
                    hud2.setCancellable(false);
                    hud2.show();
                    RMServerAPI.deleteUserWithMMSCode(EZAlbeTiaAPP.instance.userManager.phone, code, new DeleteUserCallback(activity, hud2));
                }
                break;
        }
    }
}
