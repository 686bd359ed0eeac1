/*
 * Checked-change handler whose mode, given at construction, chooses the response: mode 0 records a
 * toggle of a settings switch, and other modes do nothing.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.widget.CompoundButton;

import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;
    public final BaseActivity activity;

    public SettingSwitchListener(BaseActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (position) {
            case 0: {
                // The switch's tag holds its row index, which SettingAdapter sets on each bind.
                // The index selects the model whose isOn is updated before the activity reacts,
                // and the activity must be a SettingActivity.
                int position = (Integer)compoundButton.getTag();
                SettingActivity settingActivity = (SettingActivity)activity;
                SettingItem item = settingActivity.models[position];
                item.isOn = checked;
                settingActivity.onSwitchItemBtnClick(item);
                break;
            }
            default: {
                // The login screen takes no action on this change.
                break;
            }
        }
    }
}
