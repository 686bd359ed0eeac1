/*
 * Abstract base holding a single public int field, value.
 */
package com.midatia.ezaudiocut_android.ui.setting;

public abstract class SettingBase {
    public int value;
}
