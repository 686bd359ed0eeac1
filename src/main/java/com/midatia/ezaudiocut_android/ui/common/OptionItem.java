package com.midatia.ezaudiocut_android.ui.common;

import android.view.View;

/**
 * Data class representing an option item.
 */
public final class OptionItem {
    /**
     * Text shown for the item, its click handler, and whether it is enabled.
     */
    public String label;
    public View.OnClickListener clickListener;
    public boolean enabled;
}
