/*
 * Draws a time ruler over the visible part of the project and turns touches on it into selection
 * dragging and head cursor seeks. onDraw takes the visible length and start from the
 * BraviNixActivity behind the controller and works out the label step again only when that length
 * changes. It then draws labelled major ticks with minor ticks between them, a selection handle
 * circle and, on the mode 0 ruler, the head cursor bitmap. onTouchEvent pauses playback on
 * touch-down and starts a 35 ms timer that runs cursorTask. It also tracks movement toward the
 * outer quarters for edge scrolling, passes drags to the controller, and on lift seeks the head
 * cursor and resumes playback. controller must be set before touches arrive, and onDraw draws
 * nothing while it is null.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import androidx.core.content.ContextCompat;

import format.TimeFormatter;

import display.DensityUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.midatia.ezaudiocut_android.R;

import app.ui.action.UpdateHandler;

import app.ui.BraviNixController;

import java.util.Timer;
import java.util.TimerTask;

import app.audiopreview.PollTask;

import media.transport.PlayMode;

import app.bravinix.touch.TouchGestureListener;
import app.bravinix.touch.TouchState;
import app.bravinix.touch.ScaleState;

public class TimeLineView extends View {

    public TouchGestureListener gestureListener;
    public GestureDetector gestureDetector;

    /**
     * Candidate label steps. The step search multiplies them by powers of ten, giving 1, 2, 4, 5,
     * 10, 20, 40, 50, 100 and so on.
     */
    public final short[] tickSteps = {1, 2, 4, 5};

    public Paint labelPaint;
    public Paint textPaint;
    /**
     * Static, so every TimeLineView shares one paint, and each initPaints call replaces it with
     * one set up the same way.
     */
    public static Paint cursorPaint;
    /**
     * Start of the visible range. It is read again from the project's unit position on every
     * onDraw and is the origin for tick x positions.
     */
    public long cursorPosition;
    /**
     * -1 never equals a real length, so the first onDraw always computes the tick step.
     */
    public long lastLength = -1L;
    /**
     * In mode 0 labels and major ticks hang from the top and minor ticks and markers sit at the
     * bottom. Mode 1 mirrors that, and any other value collapses every tick coordinate to 0.
     */
    public int mode = 0;
    public boolean showCursor = true;

    public final ScaleState scaleState = new ScaleState();
    public final TouchState touchState = new TouchState();

    public Bitmap cursorBitmap;

    public final PollTask cursorTask = new PollTask(this, 2);

    /**
     * Created on the first touch-down and cancelled when the view is detached.
     */
    public Timer timer;

    public float downX;
    /**
     * Set once a move strays more than 0.5 px from downX; only after that are moves passed to the
     * controller.
     */
    public boolean dragging;


    public final UpdateHandler updateHandler = new UpdateHandler(this, Looper.getMainLooper(), 4);
    public BraviNixController controller;

    public TimeLineView(Context context) {
        super(context);
        initPaints(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * The returned rect starts at 0,0. Its width is the bounds' left plus right and its height is
     * the text size, so every label gets the same height whatever glyphs it holds.
     */
    public final Rect measureTextBounds(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        bounds.set(0, 0, bounds.left + bounds.right, (int) textPaint.getTextSize());
        return bounds;
    }

    public final void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        cursorPaint = new Paint();

        new BitmapFactory.Options();
        cursorBitmap = ((BitmapDrawable) ContextCompat.getDrawable(this.getContext(), R.drawable.headcursor)).getBitmap();

        int textColor = ContextCompat.getColor(this.getContext(), R.color.coloriOSBule);
        int labelColor = ContextCompat.getColor(this.getContext(), R.color.color_text_dack_gray);

        cursorPaint.setColor(textColor);
        cursorPaint.setAlpha(255);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setStrokeCap(Paint.Cap.BUTT);
        cursorPaint.setStrokeJoin(Paint.Join.BEVEL);


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: with scaledDensity 2.0 the size is (int)(32 + 0.5) = 32 px; adding 0.5 rounds
        // to the nearest pixel.
        float scaledDensity = dm.scaledDensity;
        // 将sp值转换为px值，保证文字大小不变
        int pxValue = (int) (16 * scaledDensity + 0.5f);

        textPaint.setTextSize(pxValue);

        this.labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize((float) pxValue);

        // The detector receives every event at the end of onTouchEvent, after this view has
        // handled it.
        gestureListener = new TouchGestureListener(this);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.controller != null) {
            ScaleState scaleState = this.scaleState;

            // Label slot width for the coarse format: the width of "00.00" plus 15 px of spacing.
            Rect label = this.measureTextBounds("00.00");

            int labelWidth = label.width() + 15;

            BraviNixController controller = this.controller;
            if (controller != null) {
                long newLen = ((BraviNixActivity) controller.activity).fitZoomToViewWidth();

                this.cursorPosition = ((BraviNixActivity) this.controller.activity).project.getUnitPos();

                // The step search below runs only when the visible length has changed since the
                // last frame; otherwise the stored scale is reused.
                if (this.lastLength != newLen) {
                    this.lastLength = newLen;
                    // Example: 60 px labels on a 1200 px view showing 441000 units give 60 *
                    // 441000 / 1200 = 22050. That is at most 44100, so the finer "00.00.00" labels
                    // are chosen.
                    int width = this.getWidth();
                    // Finer labels when one label width covers at most 44100 samples
                    scaleState.isPlaying = labelWidth * newLen / width <= 44100L;

                    scaleState.width = labelWidth;
                    scaleState.height = label.height();
                    if (scaleState.isPlaying) {
                        label = this.measureTextBounds("00.00.00");
                        scaleState.width = label.width() + 15;
                    }

                    // units is the visible length in the labels' counting unit; 441000 gives 10 in
                    // the coarse case and 10000 in the fine case.
                    long units;
                    if (!scaleState.isPlaying) {
                        units = newLen / 44100L;
                    } else {
                        units = newLen * 1000L / 44100L;
                    }

                    // Number of label slots that fit across the view.
                    short maxLabels = (short) (width / scaleState.width);

                    long stepScale = 1L;

                    // Smallest step (tick step times a power of ten) whose labels fit the width
                    label:
                    while (true) {
                        // Example: units 10000 and maxLabels 13. Steps 1 to 500 all leave more
                        // than 13 labels, and step 1000 leaves 10, so count becomes 0 and
                        // durationMicros becomes 1000 * 44100 / 1000 = 44100. The loop also ends
                        // when maxLabels is 0, because a step larger than units gives 0.
                        for (int stepIndex = 0; stepIndex < this.tickSteps.length; ++stepIndex) {
                            long step = (long) this.tickSteps[stepIndex] * stepScale;

                            if (units / step <= (long) maxLabels) {
                                scaleState.count = stepIndex;
                                if (!scaleState.isPlaying) {
                                    scaleState.durationMicros = step * 44100L;
                                } else {
                                    scaleState.durationMicros = step * 44100L / 1000L;
                                }
                                break label;
                            }
                        }

                        stepScale *= 10L;
                    }
                }
            }

            float canvasWidth = (float) this.getWidth();
            float canvasHeight = (float) this.getHeight();

            // Major tick spacing, in project positions.
            long tickInterval = scaleState.durationMicros;

            // First tick at or before the visible start
            long tickPos;
            // tickInterval is set on a frame where the visible length has changed; lastLength starts
            // at -1 so the first frame sets it.
            if (this.cursorPosition % tickInterval != 0L) {
                // Rounds down to a multiple of the interval: start 100000 with interval 44100
                // gives 88200, so the first label begins left of the view edge.
                tickPos = this.cursorPosition / tickInterval * tickInterval;
            } else {
                tickPos = this.cursorPosition;
            }

            float tickX = 0.0F;
            canvas.drawLine(0.0F, 1.0F, 0.0F, canvasWidth, this.textPaint);

            // Minor divisions per major interval equal the chosen tick step value, at least 2.
            // Step 1 is split into halves and step 5 into fifths.
            int subdivisions = Math.max(2, this.tickSteps[scaleState.count]);

            float majorTop;
            float majorBottom;
            float minorTop;
            float minorBottom;
            float textY;
            int i = 0;

            if (this.mode == 0) {
                majorTop = DensityUtil.dpToPx(5.0F, this.getContext());
                minorTop = canvasHeight - DensityUtil.dpToPx(8.0F, this.getContext());
                textY = DensityUtil.dpToPx(5.0F, this.getContext()) + scaleState.height;
                minorBottom = canvasHeight;
                majorBottom = canvasHeight;
            } else if (this.mode == 1) {
                majorBottom = canvasHeight - DensityUtil.dpToPx(5.0F, this.getContext());
                minorBottom = DensityUtil.dpToPx(8.0F, this.getContext());
                textY = canvasHeight - DensityUtil.dpToPx(8.0F, this.getContext());
                majorTop = 0.0F;
                minorTop = 0.0F;
            } else {
                textY = 0.0F;
                majorBottom = 0.0F;
                minorBottom = 0.0F;
                majorTop = 0.0F;
                minorTop = 0.0F;
            }

            // Walks the major ticks until the end of the visible range; ticks at negative
            // positions are stepped forward without being drawn.
            while (true) {
                long start = this.cursorPosition;
                long length = this.lastLength;
                if (tickPos >= start + length) {
                    break;
                }

                if (tickPos < 0L) {
                    tickPos += tickInterval;
                    continue;
                }

                // Only the first drawn tick's x comes from its position; later ticks reuse nextX
                // from the previous pass. Example: tick 88200, start 100000 and length 441000 on
                // 1200 px give about -32 px, so that label is partly cut off.
                if (i == 0) {
                    tickX = (tickPos - start) * canvasWidth / length;
                }

                // isPlaying picks the finer time format that matches the step computed above.
                String text = TimeFormatter.formatTime(tickPos, false, scaleState.isPlaying);
                canvas.drawLine(tickX, majorTop, tickX, majorBottom, this.textPaint);
                canvas.drawText(text, 3.0F + tickX, textY, this.labelPaint);
                tickPos += tickInterval;
                ++i;
                float nextX = (tickPos - this.cursorPosition) * canvasWidth / this.lastLength;
                // Minor ticks split the gap to the next major tick evenly; any that fall past the
                // right edge are skipped.
                float minorStep = (nextX - tickX) / subdivisions;
                for (int n = 1; n < subdivisions; n++) {
                    float minorX = n * minorStep + tickX;
                    if (minorX < canvasWidth) {
                        canvas.drawLine(minorX, minorTop, minorX, minorBottom, this.textPaint);
                    }
                }
                tickX = nextX;
            }

            // Selection handle: begin on the bottom timeline, end on the top one
            if (controller != null) {
                // Each ruler draws one circle at a real selection edge and parks the other at x =
                // -100, off screen. The offset from the visible start is divided by
                // samplesPerPixel and then converted from dp to px.
                BraviNixActivity activity = (BraviNixActivity) controller.activity;
                float endX = -100.0F;
                float beginX;
                if (this.mode == 0) {
                    long offset = activity.project.getSelBegin() - activity.project.getUnitPos();
                    beginX = DensityUtil.dpToPx((float) (offset / activity.samplesPerPixel), (Context) controller.context);
                } else {
                    beginX = -100.0F;
                }
                if (this.mode == 1) {
                    long offset = activity.project.getSelEnd() - activity.project.getUnitPos();
                    endX = DensityUtil.dpToPx((float) (offset / activity.samplesPerPixel), (Context) controller.context);
                }

                float radius = DensityUtil.dpToPx(6.0F, this.getContext());
                float margin = DensityUtil.dpToPx(4.0F, this.getContext());

                float circleY;
                // The circles sit near the bottom edge on the mode 0 ruler and near the top on any
                // other.
                if (this.mode == 0) {
                    circleY = (float) this.getHeight() - radius - margin;
                } else {
                    circleY = margin + radius;
                }

                canvas.drawCircle(beginX, circleY, radius, cursorPaint);
                canvas.drawCircle(endX, circleY, radius, cursorPaint);
            }

            // The head cursor bitmap appears only on the mode 0 ruler, centred on the cursor's
            // position.
            if (controller != null && this.mode == 0) {
                BraviNixActivity activity = (BraviNixActivity) controller.activity;
                long offset = activity.project.getHeadCursor() - activity.project.getUnitPos();

                float cursorX = DensityUtil.dpToPx((float) (offset / activity.samplesPerPixel), (Context) controller.context);
                float cursorHeight = DensityUtil.dpToPx(14.0F, this.getContext());
                // The bitmap is scaled into a box 0.8 times as wide as it is tall, resting 1 dp
                // above the bottom edge, with its left edge half a width left of cursorX.
                float cursorWidth = 0.8F * cursorHeight;
                float bottomMargin = DensityUtil.dpToPx(1.0F, this.getContext());
                float cursorTop = (float) this.getHeight() - bottomMargin - cursorHeight;
                new Rect(0, 0, 80, 80);
                int cursorLeft = (int) (cursorX - cursorWidth / 2.0F);
                if (this.showCursor) {
                    Rect cursorRect = new Rect(cursorLeft, (int) cursorTop, (int) cursorWidth + cursorLeft, (int) (cursorTop + cursorHeight));
                    canvas.drawBitmap(cursorBitmap, null, cursorRect, textPaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getAction keeps the pointer-index bits, so events for extra fingers match no case here
        // but still reach the gesture detector.
        int action = event.getAction();

        TouchState touchState = this.touchState;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging && (double) Math.abs(event.getX() - this.downX) > (double) 0.5F) {
                    this.dragging = true;
                }

                // Shifts the history: startX takes the previous x and startY the new one, so
                // velocity below holds the previous x rather than a speed.
                touchState.startX = touchState.startY;
                touchState.startY = event.getX();
                event.getY();

                float viewWidth = (float) this.getWidth();
                float x = touchState.startY;
                float velocity = touchState.startX;

                // Moving toward an outer quarter of the view starts edge scrolling
                float quarterWidth = viewWidth / 4.0F;
                // Example on a 400 px view: moving left below x = 100 sets isScaling with mode 0.
                // Below 35 px it also sets isPanning; otherwise isPanning is cleared and index is
                // set to 5. Moving back right by more than 0.4 px clears isScaling.
                if (x < quarterWidth) {

                    if (x < velocity) {
                        touchState.isScaling = true;
                        touchState.mode = 0;
                        if (x < 35.0F) {
                            touchState.isPanning = true;
                        } else {
                            touchState.isPanning = false;
                            touchState.index = 5;

                        }
                    } else if (x > velocity + 0.4F) {
                        touchState.isScaling = false;
                    }
                } else if (x > quarterWidth * 3.0F) {

                    // Mirror of the left side for the right quarter, using mode 1 and the 35 px
                    // band at the right edge.
                    if (x > velocity) {
                        touchState.isScaling = true;
                        touchState.mode = 1;

                        if (x > viewWidth - 35.0F) {
                            touchState.isPanning = true;
                        } else {
                            touchState.isPanning = false;
                            touchState.index = 5;
                        }

                    } else if (x < velocity - 0.4F) {
                        touchState.isScaling = false;
                    }
                }

                if (this.dragging) {
                    // The controller receives the raw x of the current move.
                    this.controller.onTimeLineDrag(this, x);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchState.isScaling = false;

                event.getX();
                long selBegin = ((BraviNixActivity) this.controller.activity).project.getSelBegin();
                BraviNixActivity activity = (BraviNixActivity) this.controller.activity;

                long adjustedPosition;
                // The top ruler snaps the head cursor to the selection end, and the bottom ruler
                // snaps it to the selection begin.
                adjustedPosition = (this == activity.topTimeLine) ? activity.project.getSelEnd() : selBegin;

                ((BraviNixActivity) this.controller.activity).seekHeadCursor(adjustedPosition);

                activity.touchingTimeLine = false;

                // Playback resumes only if the touch-down paused it.
                if (this.controller.wasPlaying) {
                    activity.restartPlaybackAtPosition();
                    ((BraviNixActivity) this.controller.activity).startPlayback();
                }

                this.dragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                System.currentTimeMillis();
                // Drag detection starts again from this point on each new touch.
                this.downX = event.getX();
                this.dragging = false;
                // The 35 ms poll timer is created once and kept while attached; later touches reuse it.
                if (this.timer == null) {
                    // The timer thread runs cursorTask every 35 ms after a 1 ms delay, off the UI
                    // thread, until it is cancelled.
                    this.timer = new Timer();
                    this.timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            cursorTask.run();
                        }
                    }, 1L, 35L);
                }

                touchState.startY = event.getX();

                event.getY();

                // Both history slots start at the down x, so the first move compares against it.
                touchState.startX = touchState.startY;

                ((BraviNixActivity) this.controller.activity).touchingTimeLine = true;
                // Reset on each touch so a flag left from an earlier touch cannot restart
                // playback.
                this.controller.wasPlaying = false;

                // Playback pauses while the timeline is touched
                if (BraviNixActivity.getMode() == PlayMode.PLAY) {
                    this.controller.wasPlaying = true;
                    ((BraviNixActivity) this.controller.activity).stopPlayback();
                }

                break;
        }

        this.gestureDetector.onTouchEvent(event);

        // Returning true claims the whole gesture, so this view keeps receiving the move and up
        // events.
        return true;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
        // Redraws so the cursor appears or disappears at once.
        this.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the timer thread; a touch-down after the view is attached again creates
        // a new timer.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDetachedFromWindow();
    }

}
