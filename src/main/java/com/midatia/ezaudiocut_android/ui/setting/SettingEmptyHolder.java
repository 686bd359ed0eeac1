package com.midatia.ezaudiocut_android.ui.setting;

/**
 * 空白设置项容器, 无任何子 View 字段
 */
public final class SettingEmptyHolder extends SettingBase {
}
