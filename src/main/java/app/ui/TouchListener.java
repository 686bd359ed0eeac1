package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touch listener of a slider row (kind 3, RMVolGainTitleSliderView): while a finger is down on the
 * slider, the views around the row may not take the gesture over (a scrolling parent would steal a
 * sideways drag); the touch itself is left to the slider.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final View row;

    public TouchListener(int kind, View row) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The row's parent is used, not the parent of the touched view.
        ViewParent parent = row.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            // Every action except up and cancel keeps the parent from intercepting; up and cancel
            // hand the gesture back.
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // false leaves the event to the slider.
        return false;
    }
}
