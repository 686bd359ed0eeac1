/*
 * Saves per-child Parcelable state keyed by int, alongside the superclass state. The parcel holds
 * a count, a key array and a Parcelable array in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.ui.StateCreator;
import state.BaseSavedState;

public final class CoordinatorSavedState extends BaseSavedState {
    public static final Parcelable.Creator<CoordinatorSavedState> CREATOR = new StateCreator(2);
    public SparseArray<Parcelable> childStates;

    public CoordinatorSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // count sizes the key array, which has to match the length that writeIntArray stored.
        int count = parcel.readInt();
        int[] keys = new int[count];
        parcel.readIntArray(keys);
        Parcelable[] states = parcel.readParcelableArray(loader);
        this.childStates = new SparseArray<>(count);

        for (int i = 0; i < count; ++i) {
            this.childStates.append(keys[i], states[i]);
        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        int size;
        // A state built from a superState has no childStates, so it is written as count 0 with
        // empty arrays.
        if (this.childStates != null) {
            size = this.childStates.size();
        } else {
            size = 0;
        }

        parcel.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] states = new Parcelable[size];

        for (int i = 0; i < size; ++i) {
            keys[i] = this.childStates.keyAt(i);
            states[i] = (Parcelable) this.childStates.valueAt(i);
        }

        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(states, flags);
    }

    public CoordinatorSavedState(Parcelable superState) {
        super(superState);
    }
}
