/*
 * A labeled seek bar that shows a title, the current integer value as text and an RMSeekBar, all
 * from one inflated layout.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;

public class DetailSeekBar extends LinearLayout {
    public TextView titleView;
    public TextView valueTextView;
    public RMSeekBar seekBar;

    public DetailSeekBar(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_detail_seekbar, this, true);
        this.titleView = (TextView) findViewById(R.id.title);
        this.valueTextView = (TextView) findViewById(R.id.valueTextView);
        this.seekBar = (RMSeekBar) findViewById(R.id.slider);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the inner seek bar follows the enabled state; the text views are left as they are.
        this.seekBar.setEnabled(enabled);
    }

    public void setProgress(int value) {
        RMSeekBar seekBar = this.seekBar;
        // Example: with min 0 and max 200, value 50 gives round(50 * 100 / 200) = 25, so the bar
        // sits at 25 while the text reads 50. This needs max to differ from min.
        float minValue = seekBar.min;
        // Map the value from [min, max] to a 0..100 percentage
        int round = Math.round((value - minValue) * 100.0F / (seekBar.max - minValue));
        seekBar.seekBar.setProgress(round, true);
        this.valueTextView.setText(String.valueOf(value));
    }

    public DetailSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
}
