/*
 * Moves a picker's offset p along an integer animation. Each frame adds the change in the animated
 * value to p, and the final frame snaps p to a whole step and resets the tracking fields.
 */
package app.ui.input;

import android.animation.ValueAnimator;

import cn.forward.androids.views.ScrollPickerView;

public final class ScrollPickerAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final ScrollPickerView picker;

    public ScrollPickerAnimator(ScrollPickerView view, int i) {
        this.picker = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Progress is play time divided by duration; a value of one or more counts as the last
        // frame.
        float fraction = (1.0f * ((float) valueAnimator.getCurrentPlayTime())) / ((float) valueAnimator.getDuration());
        // The animator must produce Integer values, as one built with ValueAnimator.ofInt does, or
        // the cast throws.
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        ScrollPickerView scrollPickerView = picker;
        if (fraction >= 1.0f) {
            boolean resetToZero = false;
            scrollPickerView.t = false;
            scrollPickerView.u = 0;
            scrollPickerView.v = 0;
            // With i = 100, an offset of 30 snaps to 0, 70 snaps to 100 and -60 snaps to -100.
            float offset = scrollPickerView.p;
            // snap to the nearest item
            if (offset > 0.0f) {
                if (offset < (scrollPickerView.i / 2)) {
                    resetToZero = true;
                }
                if (resetToZero) {
                    scrollPickerView.p = 0.0f;
                } else {
                    scrollPickerView.p = scrollPickerView.i;
                }
            } else {
                if (-offset < (scrollPickerView.i / 2)) {
                    resetToZero = true;
                }
                if (resetToZero) {
                    scrollPickerView.p = 0.0f;
                } else {
                    scrollPickerView.p = (float) (-scrollPickerView.i);
                }
            }
            // d() runs while p still holds the snapped offset; p is cleared only after that call.
            scrollPickerView.d();
            scrollPickerView.p = 0.0f;
            scrollPickerView.c();
        } else {
            if (scrollPickerView.z) {
                float currentOffset = scrollPickerView.p;
                // z selects the v tracker, otherwise u is used; only the change is added, so a
                // last value of 30 and a new value of 50 add 20 to p.
                scrollPickerView.p = (currentOffset + ((float) intValue)) - ((float) scrollPickerView.v);
                scrollPickerView.v = intValue;
            } else {
                float currentOffset = scrollPickerView.p;
                scrollPickerView.p = (currentOffset + ((float) intValue)) - ((float) scrollPickerView.u);
                scrollPickerView.u = intValue;
            }
            scrollPickerView.d();
        }
        scrollPickerView.invalidate();
    }
}
