/*
 * View holder for a settings row with a title and a value text.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.widget.TextView;

/**
 * <pre>
 * 轻量级设置卡片容器
 * </pre>
 */
public final class SettingDetailHolder extends SettingBase {
    public TextView titleText;
    public TextView valueText;
}
