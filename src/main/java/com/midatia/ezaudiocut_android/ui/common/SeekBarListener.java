/*
 * Callbacks for an RMSeekBar: a value change given as a percent with a by-user flag, and the start
 * and stop of a drag.
 */
package com.midatia.ezaudiocut_android.ui.common;

public interface SeekBarListener {
    void onValueChanged(RMSeekBar seekBar, float percent, boolean byUser);

    void onDragStart();

    void onDragStop();
}
