/*
 * Inflates a title label above a volume slider into this FrameLayout and exposes both as public
 * fields. Slider touches are routed through a TouchListener, while the container's own
 * interception stays at the FrameLayout default.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

import app.ui.TouchListener;

public class RMVolGainTitleSliderView extends FrameLayout {
    public TextView title;
    public RMVolumeSliderView slider;
    // 初始化UI
    public final void initView(Context context) {
        // Passing true attaches the inflated children to this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context)
                .inflate(R.layout.view_vol_gain_title_slider, this, true);
        title = findViewById(R.id.volSliderTitleID);
        slider = findViewById(R.id.volSliderID);
        // The slider's touch events go to a TouchListener built with the value 3 and this
        // container.
        slider.setOnTouchListener(new TouchListener(3, this));
    }
    public RMVolGainTitleSliderView(Context context) {
        super(context);
        // Every constructor runs initView, so title and slider are set whichever one the inflater
        // or code uses.
        initView(context);
    }

    public RMVolGainTitleSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RMVolGainTitleSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // No extra interception is added; the result is whatever FrameLayout decides.
        boolean shouldIntercept = super.onInterceptTouchEvent(ev);
        return shouldIntercept;
    }

}
