/*
 * View holder for a settings row with a title text and an on/off switch.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.widget.Switch;
import android.widget.TextView;

/**
 * <pre>
 * 轻量级设置卡片容器
 * </pre>
 */
public final class SettingSwitchHolder extends SettingBase {
    public TextView titleText;
    public Switch   toggleSwitch;
}
