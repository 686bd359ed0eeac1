/*
 * Saved state for a BottomAppBar that adds the fab alignment mode and whether the fab is attached
 * to the parent state.
 */
package app.bottombar;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.ParcelableCreatorAdapter;

import state.ParcelableState;

public final class BottomAppBarSavedState extends ParcelableState {
    public static final Parcelable.Creator<BottomAppBarSavedState> CREATOR = new ParcelableCreatorAdapter(9);
    public int fabAlignmentMode;
    public boolean fabAttached;

    public BottomAppBarSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public BottomAppBarSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.fabAlignmentMode = parcel.readInt();
        // The read order must match writeToParcel: parent data first, then the mode int, then the
        // attached flag as an int where any non-zero value means true.
        this.fabAttached = parcel.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.fabAlignmentMode);
        parcel.writeInt(this.fabAttached ? 1 : 0);
    }
}
