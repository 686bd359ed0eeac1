/*
 * Handles clicks on the two user-info screens; the action code decides both the host type it casts
 * to and what happens. Actions 0 and 1 need a ModifyUserNameActivity: 0 goes back, and 1 clears
 * focus, shows a non-cancellable HUD and sends the trimmed name to the server with
 * ModifyUserNameCallback. Any other action needs a ModifyUserInfoActivity and opens the rename
 * screen.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.view.View;

import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class UserInfoClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int action;

    public UserInfoClickListener(BaseActivity act, int action) {
        this.action = action;
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: { // 返回
                ((ModifyUserNameActivity) this.activity).onBackPressed();
                break;
            }
            case 1: { // 确定修改
                ModifyUserNameActivity activity = (ModifyUserNameActivity) this.activity;
                activity.userNameInput.clearFocus();
                KProgressHUD hud = KProgressHUD.create(activity);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.setLabel("正在保存...");
                hud.setCancellable(false);
                hud.show();

                // The same trimmed string goes both to the server and to the callback, so the name
                // saved locally on success matches the name that was sent.
                String newUserName = activity.userNameInput.getText().toString().trim();
                RMServerAPI.modifyUserName(newUserName, new ModifyUserNameCallback(activity, hud, newUserName));
                break;
            }
            default: { // 修改用户名称
                ModifyUserInfoActivity activity = (ModifyUserInfoActivity) this.activity;
                Intent intent = new Intent(activity, ModifyUserNameActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
