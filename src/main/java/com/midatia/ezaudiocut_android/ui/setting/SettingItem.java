/*
 * Describes one settings row: a fixed title, optional detail text, a numeric row type and a
 * reflected action Method. It also carries a mutable isOn switch state that starts false.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import java.lang.reflect.Method;

public final class SettingItem {

    public final String title;
    public final String detail;
    public final int type;
    public final Method action;
    public boolean isOn;

    public SettingItem(String title, String detail, int type, Method action) {
        this.title = title;
        this.detail = detail;
        this.type = type;
        this.action = action;
        this.isOn = false;
    }
}
