/*
 * Draws a horizontal gain slider: a thin track, a fill from the left up to progress, a short
 * marker at zeroValue, and a grey-tinted thumb bitmap centred on the fill's end. initResources
 * runs in each constructor to tint the thumb and read the colours. updateLayout rebuilds all four
 * rectangles from the current size and progress, and runs on every draw and after every touch.
 * Down, move, up and cancel events all go to handleTouch, which maps x to progress inside 20dp
 * insets, snaps near zeroValue, and reports to the listener. setProgress and setZeroValue clamp
 * and redraw without notifying the listener.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import androidx.core.content.ContextCompat;

import display.DensityUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midatia.ezaudiocut_android.R;

import app.audio.effects.OnGainChangeListener;

public class RMVolumeSliderView extends View{
    /**
     * Starts equal to zeroValue, so a new slider shows the thumb on the zero mark.
     */
    public float progress = 2f / 3f;               // 当前音量 [0,1]
    public float zeroValue = 2f / 3f;              // “0dB” 也就是录音音量 [0,1]
    public Paint paint;
    /**
     * These defaults are replaced by resource colours in initResources.
     */
    public int fillColor = 0x00FF00;
    public int trackColor = 0x00FFFF;
    public Rect fillRect;
    public Rect trackRect;
    public Rect zeroRect;
    public Rect thumbRect;
    public Bitmap thumbBitmap;

    public OnGainChangeListener listener;
    public boolean snapToZero = true;  // 启用零点吸附

    public RMVolumeSliderView(Context context) {
        super(context);
        initResources(context);
    }

    public RMVolumeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public RMVolumeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    public final void updateLayout() {
        // Progress is a public field and handleTouch can set it above 1, so it is clamped here
        // before any geometry is derived.
        progress = Math.min(progress, 1);
        progress = Math.max(progress, 0);

        int trackHeight = DensityUtil.dpToPx(3, getContext()); // 音量条高度
        int trackWidth = getWidth();
        int trackHeightPixel = getHeight();

        int trackLeft = DensityUtil.dpToPx(20, getContext()); // 音量条起始点
        int trackRight = trackWidth - DensityUtil.dpToPx(20, getContext()); // 音量条结束点
        // Centres the track vertically, e.g. a 60px view and a 9px track give top 25 and bottom
        // 34.
        int trackTop = (trackHeightPixel - trackHeight) / 2;
        int trackBottom = trackTop + trackHeight;

        trackRect = new Rect(trackLeft, trackTop, trackRight, trackBottom);

        // 1. 覆盖条：宽度随 progress 变化
        int fillWidth = Math.round(trackRect.width() * progress);
        // E.g. a track 600px wide at progress 0.5 gives a fill 300px wide.
        fillRect = new Rect(trackLeft, trackTop, trackLeft + fillWidth, trackBottom);

        // 2. 零点标记
        int zeroHeight = DensityUtil.dpToPx(13, getContext());
        int zeroWidth = Math.round(trackRect.width() * zeroValue);

        // The marker is as wide as the track is thick and 13dp tall, centred at the zeroValue
        // position along the track.
        zeroRect = new Rect(
                trackLeft + zeroWidth - trackHeight / 2,
                trackRect.centerY() - zeroHeight / 2,
                trackLeft + zeroWidth + trackHeight / 2,
                trackRect.centerY() + zeroHeight / 2
        );



        // 3. 小圆点：位于覆盖条右端
        int thumbSize = DensityUtil.dpToPx(30, getContext());
        // The 30dp thumb is centred on the fill's end, so at progress 0 or 1 half of it (15dp)
        // overhangs into the 20dp side insets.
        thumbRect = new Rect(trackLeft + fillWidth - thumbSize / 2,
                trackRect.centerY() - thumbSize / 2,
                trackLeft + fillWidth + thumbSize / 2,
                trackRect.centerY() + thumbSize / 2
        );
    }
    public final void initResources(Context c) {
// 1. 滑块着色
        int gray = ContextCompat.getColor(c, R.color.black_85);

// 2. 读原始资源（带透明）
        BitmapDrawable bmpDrawable =
                (BitmapDrawable) ContextCompat.getDrawable(getContext(),R.drawable.sliderimage);
        // The sliderimage drawable must be a BitmapDrawable, or the cast above fails.
        Bitmap src = bmpDrawable.getBitmap();

// 3. 创建同尺寸位图
        thumbBitmap = Bitmap.createBitmap(
                bmpDrawable.getIntrinsicWidth(),
                bmpDrawable.getIntrinsicHeight(),
                src.getConfig());

// 4. 用 SRC_IN 把任意色变成纯色（透明区域保持透明）
        Canvas cvs = new Canvas(thumbBitmap);
        Paint p = new Paint();
        p.setColorFilter(new PorterDuffColorFilter(gray, PorterDuff.Mode.SRC_IN));
        // The tinted copy is drawn once here and reused on every onDraw.
        cvs.drawBitmap(src, 0, 0, p);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);

        fillColor = ContextCompat.getColor(getContext(), R.color.coloriOSBule);
        trackColor = ContextCompat.getColor(c, R.color.colorLittleGray);
    }

    public final void handleTouch(Point touch) {
        int padding = DensityUtil.dpToPx(20, getContext());
        // Clamps x minus padding to [0, width minus padding] and divides by the track width. With
        // width 660 and padding 60, x 330 gives 270/540 = 0.5. Near the right edge the ratio can
        // reach 600/540, about 1.11, and is clamped later in updateLayout.
        float value = progress = (float) Math.min(getWidth() - padding, Math.max(0, touch.x - padding)) / (getWidth() - padding * 2);
        if (snapToZero) {
            final float DEAD_ZONE = 0.01f;
            // Values within 0.01 of zeroValue land exactly on it, e.g. 0.66 snaps to 2/3.
            if (Math.abs(value - zeroValue) < DEAD_ZONE) {
                value = progress = zeroValue;
            }
        }
        // Because updateLayout clamps progress before the listener call, the listener always gets
        // a value in [0,1].
        updateLayout(); // ✅ 刷新 Rect
        invalidate();   // ✅ 请求绘制
        if (listener != null) {
            listener.onGainChanged(progress);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // 让 xmlView 自己先处理这次点击
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing here keeps the rectangles in step with size changes and with setProgress,
        // which only invalidates.
        updateLayout();
        paint.setColor(trackColor);
        canvas.drawRect(trackRect, paint);

        paint.setColor(fillColor);
        canvas.drawRect(fillRect, paint);

        paint.setColor(trackColor);
        canvas.drawRect(zeroRect, paint);

        // A null source rectangle scales the whole tinted bitmap into thumbRect.
        canvas.drawBitmap(thumbBitmap, null, thumbRect, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Point touch = new Point((int) event.getX(), (int) event.getY());
        // Every action, including ones not listed, returns true, so the view keeps receiving the
        // rest of the gesture.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(touch);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouch(touch);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleTouch(touch);
                return true;
        }
        return true;
    }

    public void setListener(OnGainChangeListener listener) {
        this.listener = listener;
    }

    public void setZeroValue(float zeroValue) {
        this.zeroValue = Math.min(1, Math.max(0, zeroValue));
        invalidate();
    }

    /**
     * Unlike a touch, this does not call the listener.
     */
    public void setProgress(float progress) {
        this.progress = Math.min(1, Math.max(0, progress));
        invalidate();
    }

    public void setSnapToZero(boolean enabled) {
        this.snapToZero = enabled;
    }
}
