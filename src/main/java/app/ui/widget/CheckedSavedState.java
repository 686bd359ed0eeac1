/*
 * Saved view state that adds one checked flag to the parent state, stored in the parcel as an int
 * after the parent's data, 1 for true and 0 for false.
 */
package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import ui.SavedStateCreator;

import state.AbsSavedState;

public final class CheckedSavedState extends AbsSavedState {

    public static final Parcelable.Creator<CheckedSavedState> CREATOR =
            new SavedStateCreator(12);
    public boolean checked;

    public CheckedSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Must read at the same position writeToParcel writes, right after the parent's data, or
        // the flag picks up the wrong value.
        this.checked = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.checked ? 1 : 0);
    }

    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }
}
