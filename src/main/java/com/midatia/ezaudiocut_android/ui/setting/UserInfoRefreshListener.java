/*
 * Handles the account screen's refresh click: it shows a spinner that cannot be cancelled and asks
 * the server for the current login info. UserInfoRefreshCallback gets this listener and the
 * spinner; it reaches the activity through the listener and dismisses the spinner when done.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;

import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class UserInfoRefreshListener implements View.OnClickListener {
    public final UserInfoActivity activity;

    public UserInfoRefreshListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final KProgressHUD hud = KProgressHUD.create(activity);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setLabel("正在刷新会员信息...");
        hud.setCancellable(false);
        hud.show();
        RMServerAPI.checkUserLoginfo(new UserInfoRefreshCallback(this, hud));
    }
}
