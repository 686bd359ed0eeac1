/*
 * Bound to one sheet and one target state. Performing it sets that state on the sheet and always
 * reports the action as handled.
 */
package app.sidesheet;

import accessibility.ViewCommand;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SettleClickListener implements ViewCommand {
    public final int state;
    public final SideSheetBehavior sheet;

    public SettleClickListener(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        int x = SideSheetBehavior.x;
        this.sheet.setState(this.state);
        return true;
    }
}
