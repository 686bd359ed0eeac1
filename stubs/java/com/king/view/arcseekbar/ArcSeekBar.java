// Stands in for the ArcSeekBar library widget (not served): a 0..100 progress arc that can be dragged along its sweep.
package com.king.view.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {

	/** Told of every progress change; fromUser is true only for changes made by dragging. */
	public interface OnChangeListener {
		void onProgressChanged(int progress, boolean fromUser);
	}

	/**
	 * Max is fixed at 100 and the arc at a 270° sweep from 135° in this stub, whereas the library
	 * lets the max and both angles be set.
	 */
	private static final int MAX = 100;
	private static final float START_ANGLE = 135f;
	private static final float SWEEP_ANGLE = 270f;

	private int progress;
	private int progressColor = 0xFF007AFF;
	private int trackColor = 0xFFDDDDDD;
	private int thumbColor = 0xFFFFFFFF;
	private boolean enabledDrag = true;
	private OnChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public ArcSeekBar(Context context) {
		super(context);
	}

	/**
	 * The attributes go to View only: the library's own XML attributes for max, angles, colours
	 * and dragging are not read here, so each bar starts with the fixed values below.
	 */
	public ArcSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int value) {
		updateProgress(value, false);
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setEnabledDrag(boolean enabled) {
		enabledDrag = enabled;
	}

	public void setOnChangeListener(OnChangeListener changeListener) {
		listener = changeListener;
	}

	private void updateProgress(int value, boolean fromUser) {
		progress = Math.max(0, Math.min(MAX, value));
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(progress, fromUser);
		}
	}

	private float strokeWidth() {
		return Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = strokeWidth();
		float size = Math.min(getWidth(), getHeight()) - stroke * 2;
		if (size <= 0) {
			return;
		}
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		arcBounds.set(left, top, left + size, top + size);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(stroke);
		paint.setColor(trackColor);
		canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
		float sweep = SWEEP_ANGLE * progress / MAX;
		paint.setColor(progressColor);
		canvas.drawArc(arcBounds, START_ANGLE, sweep, false, paint);
		double angle = Math.toRadians(START_ANGLE + sweep);
		float radius = size / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(thumbColor);
		canvas.drawCircle(arcBounds.centerX() + (float) (radius * Math.cos(angle)),
			arcBounds.centerY() + (float) (radius * Math.sin(angle)), stroke, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabledDrag || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The angle from the centre, measured from the arc's start, picks the progress;
				// touches in the gap below the arc snap to the nearer end.
				double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
					event.getX() - getWidth() / 2f));
				double fromStart = (degrees - START_ANGLE + 720) % 360;
				if (fromStart > SWEEP_ANGLE) {
					fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
				}
				updateProgress((int) Math.round(fromStart * MAX / SWEEP_ANGLE), true);
				return true;
			default:
				return true;
		}
	}
}
