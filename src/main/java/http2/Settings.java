/*
 * Stores up to ten numbered settings, with a bit in set marking each id that holds a value; merge
 * copies only the other instance's marked ids, overwriting ours.
 */
package http2;

import kotlin.jvm.internal.Intrinsics;

public final class Settings {
    public final int[] values = new int[10];
    public int set;

    public final void merge(Settings settings) {
        Intrinsics.checkNotNullParameter(settings, "other");
        for (int i = 0; i < 10; i++) {
            if (((1 << i) & settings.set) != 0) {
                setValue(i, settings.values[i]);
            }
        }
    }

    public final int getInitialWindowSize() {
        // Bit 7 (value 128) marks id 7; while it is unset the window size defaults to 65535.
        return (this.set & 128) != 0 ? this.values[7] : 65535;
    }

    public final void setValue(int setting, int value) {
        // Ids outside 0 to 9 are ignored silently and leave both values and set unchanged.
        if (setting >= 0) {
            int[] iArr = this.values;
            if (setting < iArr.length) {
                this.set |= 1 << setting;
                iArr[setting] = value;
            }
        }
    }
}
