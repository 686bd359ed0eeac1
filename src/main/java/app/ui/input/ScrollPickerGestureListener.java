/*
 * Turns downs, flings and taps on a picker into its actions; z picks the x axis, otherwise y is
 * used.
 */
package app.ui.input;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import cn.forward.androids.views.ScrollPickerView;

public final class ScrollPickerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ScrollPickerView picker;

    /**
     * Records whether s, t or D was set at the last down event; a tap after such a down calls f()
     * instead of clicking or stepping.
     */
    public boolean scrollingOnDown = false;

    public ScrollPickerGestureListener(ScrollPickerView view) {
        super();
        this.picker = view;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        ScrollPickerView scrollPickerView = picker;
        // When d is set, the parent is told not to intercept this gesture, so later touch events
        // stay with the picker.
        if (scrollPickerView.d) {
            ViewParent parent = scrollPickerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scrollingOnDown = picker.s || picker.t || picker.D;
        picker.c();
        picker.n = motionEvent.getY();
        picker.o = motionEvent.getX();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float vx, float vy) {
        ScrollPickerView scrollPickerView = picker;
        // Flings act only when b is set, and the velocity passed on is the one for the axis z
        // selects.
        if (scrollPickerView.b) {
            scrollPickerView.c();
            if (picker.z) {
                ScrollPickerView.a(scrollPickerView, picker.p, vx);
            } else {
                ScrollPickerView.a(scrollPickerView, picker.p, vy);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        picker.n = motionEvent.getY();
        picker.o = motionEvent.getX();
        float y = picker.n;
        if (picker.z) {
            picker.m = picker.l;
            y = picker.o;
        } else {
            picker.m = picker.k;
        }
        if (!picker.y || scrollingOnDown) {
            this.picker.f();
        } else {
            // With m = 200 and i = 100, a tap at 250 clicks, a tap at 150 calls b(100) and a tap
            // at 350 calls b(-100).
            if (y >= picker.m && y <= picker.m + picker.i) {
                picker.performClick();
            } else if (y < picker.m) {
                picker.b(picker.i);
            } else {
                picker.b(-picker.i);
            }
        }
        return true;
    }
}
