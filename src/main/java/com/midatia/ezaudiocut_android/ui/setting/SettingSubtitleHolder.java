/*
 * View holder that keeps one subtitle text for a settings row.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.widget.TextView;

/**
 * 轻量级设置卡片容器
 */
public final class SettingSubtitleHolder extends SettingBase {
    public TextView subtitleText;
}
