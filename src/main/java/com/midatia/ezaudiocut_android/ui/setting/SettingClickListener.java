/*
 * Click handler whose mode picks the SettingActivity action: 0 calls onUserClicked and any other
 * value calls onBuyVip.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    public final int position;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0:
                activity.onUserClicked();
                break;
            default:
                activity.onBuyVip();
                break;
        }
    }
}
