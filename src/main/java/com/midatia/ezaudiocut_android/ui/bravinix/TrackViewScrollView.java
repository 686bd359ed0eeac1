/*
 * A horizontal scroll container for the waveform that turns each scroll position into a project
 * cursor position and a head-cursor seek on the activity reached through scrollListener. After
 * each scroll it refreshes all views. Touches go to the pinch detector and this view's own touch
 * handling. A touch down during playback stops the engine, and a touch up restarts it unless a
 * fling is still running. Each scroll change re-arms message 1 on scrollHandler, so it fires 80 ms
 * after the last change.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import androidx.core.content.ContextCompat;

import display.DensityUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.midatia.ezaudiocut_android.R;

import java.lang.reflect.Field;

import media.transport.PlayMode;

import scroll.ClipEditScrollListener;

import app.bravinix.touch.ScaleListener;
import app.bravinix.touch.ScrollHandlerCallback;

// 處理在波型圖與底層時間線的 scroll 邏輯。
public class TrackViewScrollView extends HorizontalScrollView {

    public static final int STATE_IDLE = 0;
    public ClipEditScrollListener scrollListener;
    public ScaleGestureDetector scaleDetector;
    /**
     * When false, onTouchEvent consumes events without scrolling, but the pinch detector still
     * receives them.
     */
    public boolean actionTouch = true;
    /**
     * Runs on the main looper, and its callback handles the delayed message sent after scrolling.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper(), new ScrollHandlerCallback(this));
    public boolean touching = false;
    public boolean flinging = false;

    public TrackViewScrollView(Context context) {
        super(context);
        initView();
    }

    public TrackViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrackViewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWavView_Bg));
    }

    /**
     * Reads HorizontalScrollView's private mScroller through reflection. It returns false when the
     * field is missing, inaccessible or not an OverScroller.
     */
    public final boolean isScrolling() {
        try {
            Field f = getClass().getSuperclass().getDeclaredField("mScroller");
            f.setAccessible(true);

            Object scroller = f.get(this);
            if (scroller instanceof OverScroller) {
                return !((OverScroller) scroller).isFinished();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        // Neither path calls super.dispatchTouchEvent, so child views such as TrackView never
        // receive touches.
        scaleDetector.onTouchEvent(ev);
        onTouchEvent(ev);
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        if (!actionTouch) return true;

        boolean ret = super.onTouchEvent(ev);
        int actionTask = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionTask) {

            // scrollListener must be set through setDelegate before touches arrive, because it is
            // dereferenced without a null check here and on touch up.
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                Log.e("Touch begin", "@@@@@@@@@@@@@@@@@@@@@@");

                ClipEditScrollListener listener = scrollListener;

                PlayMode playMode = ((BraviNixActivity)listener.activity).getMode();
                if (playMode == PlayMode.PLAY) {
                    // 如果 Mode = play 時，先停止播放
                    listener.wasPlaying = true;
                    ((BraviNixActivity)listener.activity).stopAudioEngine();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                touching = false;
                Log.e("Touch end", "@@@@@@@@@@@@@@@@@@@@@@");

                ClipEditScrollListener listener = scrollListener;
                long pos = ((BraviNixActivity)listener.activity).project.getHeadCursor();
                // 如果 Scroller 沒有在執行的話，回復播放動作
                if (((BraviNixActivity)listener.activity).scrollView.isScrolling()) {
                    listener.wasPlaying = false;
                }
                if (listener.wasPlaying) {
                    if (!((BraviNixActivity)listener.activity).scrollView.isScrolling())
                        ((BraviNixActivity)listener.activity).startPlayback();
                    listener.wasPlaying = false;
                }
                // Records whether the lift turned into a fling.
                flinging = isScrolling();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                Log.e("Touch move", "@@@@@@@@@@@@@@@@@@@@@@");
                break;
        }

        return ret;
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (scrollListener != null) {

            ClipEditScrollListener listener = scrollListener;

            long length = ((BraviNixActivity)listener.activity).getTotalLength();

            // Total frames divided by samplesPerPixel gives the audio end in dp, and maxWaveX is
            // that end in pixels. For example, 441000 frames at 441 frames per pixel is 1000 dp,
            // or 3000 px at density 3.
            float percent = (float)(((BraviNixActivity)listener.activity).getTotalLength() / ((BraviNixActivity)listener.activity).samplesPerPixel);
            int maxWaveX = (int)(((BraviNixActivity)listener.activity).getResources().getDisplayMetrics().density * percent);

            // 邏輯 1：當內容超出左邊界
            if (scrollX == 0 && length > 0) {
                ((BraviNixActivity)listener.activity).setCursorPosition(-((BraviNixActivity)listener.activity).fitZoomToViewWidth() / 2);
                ((BraviNixActivity)listener.activity).seekHeadCursor(0);
            } else if (scrollX > maxWaveX && length > 0) {
                // 邏輯 2：當內容超出右邊界
                ((BraviNixActivity)listener.activity).setCursorPosition(length - ((BraviNixActivity)listener.activity).fitZoomToViewWidth() / 2);
                ((BraviNixActivity)listener.activity).seekHeadCursor(length);
                // Past the end, the view is scrolled back to maxWaveX so it cannot rest beyond the
                // audio.
                TrackViewScrollView scrollView = ((BraviNixActivity)listener.activity).scrollView;
                scrollView.smoothScrollTo((int) (float) scrollView.getScrollX(), (int) (float) scrollView.getScrollY());
                ((BraviNixActivity)listener.activity).scrollView.smoothScrollTo(maxWaveX, scrollY);
            } else {
                // 內容處在 0~maxWaveX 之間
                float wavBeginX = ((BraviNixActivity)listener.activity).trackView.getWavBeginX();
                // With no audio (length 0), wavBeginX is capped at half the visible frame count
                // divided by samplesPerPixel.
                wavBeginX = ((length == 0) ? Math.min((int) (((BraviNixActivity) listener.activity).fitZoomToViewWidth() / 2 / ((BraviNixActivity) listener.activity).samplesPerPixel), wavBeginX) : wavBeginX);
                float scrollPos = DensityUtil.pxToDp(wavBeginX,((BraviNixActivity)listener.activity));

                // Gives the frame at the visible left edge. For example, 200 dp at 441 frames per
                // pixel is frame 88200.
                long cursorPos = (long) (scrollPos * ((BraviNixActivity)listener.activity).samplesPerPixel);
                ((BraviNixActivity)listener.activity).setCursorPosition(cursorPos);

                // While the timeline is not being touched, the head cursor follows the center of
                // the visible span, cursorPos plus half the visible frames.
                if (!((BraviNixActivity)listener.activity).touchingTimeLine) {
                    long visibleLen = ((BraviNixActivity)listener.activity).fitZoomToViewWidth();
                    ((BraviNixActivity) listener.activity).seekHeadCursor(visibleLen / 2 + cursorPos);
                }
            }

            ((BraviNixActivity)listener.activity).refreshAllViews();
        }

        // 80ms 後送出訊息 1，連續捲動時先移除尚未送出的訊息
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageDelayed(1, 80L);
    }

    /**
     * Must be called before touches arrive, since the touch handlers use the listener without a
     * null check.
     */
    public void setDelegate(ClipEditScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setActionTouch(boolean action) {
        actionTouch = action;
    }
}
