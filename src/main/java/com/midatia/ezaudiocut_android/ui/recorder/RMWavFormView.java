/*
 * Draws a filled waveform from the latest samples in a WaveformData, mirrored about the horizontal
 * centre and right-aligned so the newest sample sits at the right edge. On each draw it copies up
 * to one sample per dp of width into the shared samples buffer through snapshot. It then traces
 * the top edge forward and the bottom edge back to form one closed path. Nothing is drawn until
 * setwavData supplies data, and setwavData does not itself request a redraw.
 */
package com.midatia.ezaudiocut_android.ui.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.midatia.ezaudiocut_android.R;

import recorderui.WaveformData;

public class RMWavFormView extends View {
    public WaveformData waveData;
    /**
     * Reused on every draw to receive snapshot's copy instead of allocating per frame.
     */
    public final float[] samples = new float[4096];
    public Paint paint;
    public RMWavFormView(Context context) {
        this(context, null);
    }
    /**
     * This constructor creates paint; the single-argument constructor delegates here.
     */
    @SuppressLint("ResourceAsColor")
    public RMWavFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_bg_gray));
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.coloriOSBule));
        paint.setAlpha(255);
        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeWidth(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if(waveData != null){
            final float w = getMeasuredWidth(); //获取控件的宽
            final float h = getMeasuredHeight();//获取控件的高
            float density = getResources().getDisplayMetrics().density;
            // One sample per dp, e.g. 1080px at density 3 allows 360 samples spaced 3px apart.
            int canDrawsSamples = (int)(w / density);
            // 复制最新的采样并返回实际数量
            int count = waveData.snapshot(canDrawsSamples, samples);
            float middleLine = h / 2f;
            // Right-aligns the data: 360 samples on that 1080px view give x0 = 0, while 100
            // samples give x0 = 780, so the shape grows in from the right.
            float x0 = w - count * density;
            Path path = new Path();
            path.moveTo(x0, middleLine);
            for (int k = 0; k < count; k++) {
                float p = samples[k];
                float x = x0 + density * k;
                // A sample of 1 reaches the top edge and 0 stays on the centre line.
                float y = middleLine - p * h / 2f;
                path.lineTo(x, y);
            }
            for (int k = count - 1; k >= 0; k--) {
                float n = samples[k];
                float x = x0 + density * k;
                // Walks back through the same values below the centre line, making the shape
                // symmetric.
                float y = middleLine + n * h / 2f;
                path.lineTo(x, y);
            }
            // Replaces the last point with the start on the centre line so the close meets the
            // starting point.
            path.setLastPoint(x0, middleLine);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
    public void setwavData(WaveformData data) {
        waveData = data;
    }
}
