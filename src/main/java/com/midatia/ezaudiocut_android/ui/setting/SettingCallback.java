package com.midatia.ezaudiocut_android.ui.setting;

/**
 * Two-method callback: onSelected receives a boolean flag, and onCancel takes nothing.
 */
public interface SettingCallback {
    void onSelected(boolean showOnePass);

    void onCancel();
}
