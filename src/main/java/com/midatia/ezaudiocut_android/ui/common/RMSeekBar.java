package com.midatia.ezaudiocut_android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Wraps a plain SeekBar and maps its 0–100 progress onto a float range from min to max.
 * setProgress and getProgress convert in each direction. The defaults (min 100, max 0) make the
 * range run downward, so setMin and setMax should be called before converting.
 */
public class RMSeekBar extends FrameLayout {
    public SeekBar seekBar;
    public float max = 0.0f;
    public float min = 100.0f;
    public SeekBarListener listener = null;

    public RMSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        SeekBar seekBar = new SeekBar(context);
        this.seekBar = seekBar;
        seekBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.seekBar);
        // The inner bar's change listener is an app.audiopreview.SeekBarListener given this view.
        // The listener field stores the one set through setOnRMSeekBarChangeListener.
        this.seekBar.setOnSeekBarChangeListener(new app.audiopreview.SeekBarListener(this, 3));
    }

    public float getProgress() {
        // The result is scaled by the range and offset by min, so it runs from min to max.
        return this.min + (this.seekBar.getProgress() / 100.0f) * (this.max - this.min);
    }

    public void setMax(float value) {
        this.max = value;
    }

    public void setMin(float value) {
        this.min = value;
    }

    public void setOnRMSeekBarChangeListener(SeekBarListener changeListener) {
        this.listener = changeListener;
    }

    public void setProgress(float value) {
        // Example: with min 0.5 and max 2.0, a value of 1.25 gives (0.75 × 100) / 1.5 = 50, and
        // getProgress maps 50 back to 1.25. If min equals max, the float division gives NaN or
        // infinity, and Math.round turns these into 0 or Integer.MAX_VALUE.
        this.seekBar.setProgress(Math.round(((value - this.min) * 100.0f) / (this.max - this.min)));
    }

    public RMSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public RMSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }
}
