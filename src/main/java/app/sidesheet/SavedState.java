/*
 * Saves one int alongside the superclass state. writeToParcel appends it after the superclass
 * data, and the parcel constructor reads it back in that same order, so both must change together.
 */
package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.ui.IndexedCreator;

import state.ViewSavedState;

public final class SavedState extends ViewSavedState {
    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        int edge = parcel.readInt();
        this.edge = edge;
    }


    public SavedState(AbsSavedState superState, SideSheetBehavior behavior) {
        super(superState);
        // The field named edge receives the behavior's state value.
        int state = behavior.state;
        this.edge = state;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.edge);
    }


    public static final Parcelable.Creator<SavedState> CREATOR;
    public final int edge;

    static {
        CREATOR = new IndexedCreator(18);
    }

}
