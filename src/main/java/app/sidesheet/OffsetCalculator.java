/*
 * Computes the sheet's hidden and expanded offsets from its l, m, n and o fields, with one formula
 * for edge 0 and another for any other edge. Expanded offsets never go below 0.
 */
package app.sidesheet;

import base.CipherIvUtil;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class OffsetCalculator extends CipherIvUtil {

    public final SideSheetBehavior sheet;

    public final int getHiddenOffset() {
        switch(this.edge) {
        case 0:
            return -sheet.l - sheet.o;
        default:
            return sheet.m;
        }
    }

    public final int getExpandedOffset() {
        switch(this.edge) {
        case 0:
            return Math.max(0, sheet.n + sheet.o);
        default:
                // With m 1000, l 300 and o 16 this gives 684. When l plus o exceeds m it clamps to
                // 0.
                int offset = this.getHiddenOffset() - sheet.l - sheet.o;
                offset = Math.max(0, offset);
                return offset;
        }
    }

    public final int edge;

    public OffsetCalculator(SideSheetBehavior sheet, int edge) {
        this.edge = edge;
        this.sheet = sheet;
    }

}
