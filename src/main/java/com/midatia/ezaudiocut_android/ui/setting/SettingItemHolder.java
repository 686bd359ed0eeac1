/*
 * Holds the title text view and the open icon view for one settings row.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.widget.ImageView;
import android.widget.TextView;

public final class SettingItemHolder {
    public TextView titleText;
    public ImageView openImage;
}
