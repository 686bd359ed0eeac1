/*
 * Provides the compact player bar used while previewing audio. It inflates its layout into this
 * LinearLayout and exposes the title, play button, seek bar, and elapsed and remaining time labels
 * as public fields. The hosting activity fills those fields and attaches its listeners to them.
 */
package com.midatia.ezaudiocut_android.ui.audiopicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public class MiniPlayerView extends LinearLayout {

    public TextView titleText;
    public ImageButton playButton;
    public SeekBar seekBar;
    public TextView leftTimeText;
    public TextView timeText;

    public MiniPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the fields are set as soon as the view exists; a layout
     * missing one of these ids leaves that field null.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_minplayer, this, true);
        titleText = (TextView) findViewById(R.id.textFeildID);
        playButton = (ImageButton) findViewById(R.id.playBtnID);
        timeText = (TextView) findViewById(R.id.playTimeID);
        leftTimeText = (TextView) findViewById(R.id.playLeftTimeID);
        seekBar = (SeekBar) findViewById(R.id.seekbarID);
    }
}
