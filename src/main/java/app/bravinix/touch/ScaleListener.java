/*
 * Relays pinch gestures from a ScaleGestureDetector to the track view's scrollListener, cast to
 * ClipEditScrollListener. It does this by calling onScaleChanged with the detector's current scale
 * factor and a phase code: 0 when the gesture begins, 1 for each update and 2 when it ends. When
 * scrollListener is null the gesture is still accepted, but nothing is forwarded.
 */
package app.bravinix.touch;

import android.util.Log;
import android.view.ScaleGestureDetector;

import com.midatia.ezaudiocut_android.ui.bravinix.TrackViewScrollView;

import scroll.ClipEditScrollListener;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TrackViewScrollView trackView;

    public ScaleListener(TrackViewScrollView trackViewScrollView) {
        this.trackView = trackViewScrollView;
    }

    /**
     * Returning true marks the update as handled, so ScaleGestureDetector measures the next factor
     * from this event's span. Each factor sent with phase 1 is therefore relative to the previous
     * update, not to the start of the gesture.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Log.i("ScaleGesture", "focusX = " + scaleGestureDetector.getFocusX());
        Log.i("ScaleGesture", "focusY = " + scaleGestureDetector.getFocusY());
        Log.i("ScaleGesture", "scale = " + scaleGestureDetector.getScaleFactor());
        ZoomListener zoomListener = this.trackView.scrollListener;
        if (zoomListener != null) {
            scaleGestureDetector.getFocusX();
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            ((ClipEditScrollListener) zoomListener).onScaleChanged(scaleFactor, 1);
        }
        return true;
    }

    /**
     * Returning true lets the detector keep tracking this gesture; returning false would make it
     * ignore the rest.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        int i = TrackViewScrollView.STATE_IDLE;
        TrackViewScrollView trackViewScrollView = this.trackView;
        trackViewScrollView.getClass();
        ZoomListener zoomListener = trackViewScrollView.scrollListener;
        if (zoomListener != null) {
            scaleGestureDetector.getFocusX();
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            ((ClipEditScrollListener) zoomListener).onScaleChanged(scaleFactor, 0);
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        ZoomListener zoomListener = this.trackView.scrollListener;
        if (zoomListener != null) {
            scaleGestureDetector.getFocusX();
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            ((ClipEditScrollListener) zoomListener).onScaleChanged(scaleFactor, 2);
        }
    }
}
