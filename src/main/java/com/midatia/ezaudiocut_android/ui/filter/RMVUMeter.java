/*
 * Draws a horizontal level meter: a dimmed gradient background across the full width, with a
 * brighter gradient bar over it whose width follows the current level. onSizeChanged builds both
 * gradients and the bounds rectangle from the new size. setPcm turns one 16-bit sample into
 * decibels, then into a level in [0,1], and hands it to setProgress, which clamps the level and
 * requests a redraw. onDraw paints both layers with one shared Paint by swapping its shader, so
 * nothing is drawn until onSizeChanged has created the gradients.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.midatia.ezaudiocut_android.R;

public class RMVUMeter extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float progress = 0f;
    public RectF bounds;
    public LinearGradient bgGradient;
    public LinearGradient barGradient;

    public RMVUMeter(Context context) {
        super(context);
    }

    public RMVUMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMVUMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect dirty = new Rect();
        //noinspection ResultOfMethodCallIgnored
        getLocalVisibleRect(dirty);

        if (bgGradient != null) {
            paint.setShader(bgGradient);
            if (bounds != null) {
                canvas.drawRect(bounds, paint);
            }
        }
        if (barGradient != null) {
            paint.setShader(barGradient);
            RectF rect = new RectF(bounds);
            // Bounds starts at x 0, so scaling right by progress scales the width, e.g. w 400 and
            // progress 0.5 give a bar 200 wide.
            rect.right = rect.right * progress;
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] colors = {
                ContextCompat.getColor(getContext(), R.color.VU_GREEN),
                ContextCompat.getColor(getContext(), R.color.VU_YELLOW),
                ContextCompat.getColor(getContext(), R.color.VU_RED)
        };
        int[] bgColors = {
                ContextCompat.getColor(getContext(), R.color.VU_GREEN_BG),
                ContextCompat.getColor(getContext(), R.color.VU_YELLOW_BG),
                ContextCompat.getColor(getContext(), R.color.VU_RED_BG)
        };
        // With these stops the colour moves from green to yellow over the first 90% of the width,
        // then to red over the last 10%.
        float[] stops = {
                0f, 0.9f, 1f
        };

        bgGradient = new LinearGradient(0, 0, w, 0, bgColors, stops, Shader.TileMode.CLAMP);
        barGradient = new LinearGradient(0, 0, w, 0, colors, stops, Shader.TileMode.CLAMP);

        bounds = new RectF(0, 0, w, h);
    }

    public void setProgress(float progress) {
        // normalize to [0,1]
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate(); // trigger onDraw()
    }
    public void setPcm(int pcmSample) {
        // The amplitude relative to Short.MAX_VALUE becomes dB, clamped to [-90, 0], e.g. 3277
        // gives a ratio of about 0.1, so -20 dB. A zero sample gives log10(0), which is negative
        // infinity, clamped to -90. -32768 gives a ratio just above 1, clamped to 0 dB.
        float dB = (float)
                Math.max(Math.min(Math.log10((float) (Math.abs(pcmSample) / (double) Short.MAX_VALUE))*20, 0), -90);
        // Maps -90..0 dB linearly onto 0..1, so -20 dB gives about 0.78 and silence gives 0.
        float value = (dB/90)+1;
        setProgress(value);

    }
}
