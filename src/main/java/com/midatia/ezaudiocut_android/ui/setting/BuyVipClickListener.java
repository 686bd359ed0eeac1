/*
 * Handles the clicks on the VIP purchase screen, using one listener class for several buttons. The
 * action code fixed at construction picks what a click does. A click can open a web page, go back,
 * start an order through the activity, or show a blocking spinner while the user's login info is
 * fetched again from the server.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;

import com.midatia.ezaudiocut_android.ui.common.PublicWebViewActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

import callback.RefreshHudCallback;

public final class BuyVipClickListener implements View. OnClickListener {
    /**
     * Selects the branch in onClick: 0 opens the terms page, 1 goes back, 2 refreshes, 3 and 4
     * request orders, and any other value opens the privacy page.
     */
    public final int action;
    public final BuyVipActivity activity;

    public BuyVipClickListener(BuyVipActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PublicWebViewActivity.launch(this.activity,"http://www.vendor.example/EZAlbeTia_Web/android/termofuse_ch.html");
                break;
            case 1:
                this.activity.onBackPressed();
                break;
            case 2:
                final KProgressHUD hud = KProgressHUD.create(activity);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.setLabel("正在刷新会员信息...");
                hud.setCancellable(false);
                hud.show();
                // The HUD cannot be cancelled by the user, so RefreshHudCallback is given the HUD.
                // Passing refreshOnFail as false means a non-VIP result shows no extra alert.
                SettingCallback refreshCallback = new RefreshHudCallback(this, hud);
                BuyVipActivity buyVipActivity = this.activity;
                RMServerAPI.checkUserLoginfo(new UserInfoLoadCallback(buyVipActivity, refreshCallback,  false));
                break;
            case 3:
                this.activity.requestOrder(3);
                break;
            case 4:
                this.activity.requestOrder(1);
                break;
            default:
                PublicWebViewActivity.launch(this.activity,"http://www.vendor.example/EZAlbeTia_Web/android/privacy_ch.html");
        }

    }
}
