package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.user.RMVipInfo;

import java.util.Comparator;

/**
 * Orders newest first by createDateTick.
 */
public final class VipDateComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // The long difference is cast to int, so gaps beyond the int range can flip sign.
        return (int) (((RMVipInfo) o2).createDateTick - ((RMVipInfo) o1).createDateTick);
    }
}
