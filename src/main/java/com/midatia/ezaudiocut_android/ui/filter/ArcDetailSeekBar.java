/*
 * A compound view that pairs a title with an arc-shaped seek bar, both inflated from one layout.
 * It forwards progress and change listeners to the inner ArcSeekBar and restyles that bar when the
 * enabled state changes.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.king.view.arcseekbar.ArcSeekBar;

import java.lang.reflect.Field;

import com.king.view.arcseekbar.ArcSeekBar.OnChangeListener;

public class ArcDetailSeekBar extends LinearLayout {
    public final TextView titleView;
    public final ArcSeekBar arcSeekBar;

    /**
     * Both constructors inflate the same layout, attached to this view, and look up its two
     * children. No title text is set here.
     */
    public ArcDetailSeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_arcdetail_seekbar, this, true);
        this.titleView = (TextView) findViewById(R.id.title);
        this.arcSeekBar = (ArcSeekBar) findViewById(R.id.arcSeekBar);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.arcSeekBar.setEnabled(enabled);
        this.arcSeekBar.setClickable(enabled);
        ArcSeekBar arcSeekBar = this.arcSeekBar;
        Context context = getContext();
        int colorRes = R.color.coloriOSBule;
        if (!enabled) {
            colorRes = R.color.colorLittleGray;
        }
        int progressColor = ContextCompat.getColor(context, colorRes);
        // Raw color ints written straight to the reflected field; unlike colorRes, they are not
        // resource ids.
        int fieldColor = -548761374;
        if (!enabled) {
            fieldColor = 3750201;
        }
        try {
            // Sets ArcSeekBar's private field thumbColor by reflection because no setter for it is used. If
            // the field's name changes, NoSuchFieldException is logged and the color stays as it
            // was.
            Field declaredField = ArcSeekBar.class.getDeclaredField("thumbColor");
            declaredField.setAccessible(true);
            declaredField.set(arcSeekBar, Integer.valueOf(fieldColor));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ignored) {
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
        // Runs after the reflective write, so the progress color and drag state are still applied
        // when the thumb color could not be set.
        arcSeekBar.setProgressColor(progressColor);
        arcSeekBar.setEnabledDrag(enabled);
    }

    public void setOnChangeListener(OnChangeListener valueChangeListener) {
        this.arcSeekBar.setOnChangeListener(valueChangeListener);
    }

    public void setProgress(int progress) {
        this.arcSeekBar.setProgress(progress);
    }

    public ArcDetailSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_arcdetail_seekbar, this, true);
        this.titleView = (TextView) findViewById(R.id.title);
        this.arcSeekBar = (ArcSeekBar) findViewById(R.id.arcSeekBar);
    }
}
