package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMVipInfo;

import java.util.Comparator;

/**
 * Orders newest first by createDateTick.
 */
public final class VipDateComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // Long.compare keeps the sign right for gaps beyond the int range.
        return Long.compare(((RMVipInfo) o2).createDateTick, ((RMVipInfo) o1).createDateTick);
    }
}
