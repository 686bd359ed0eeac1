/*
 * Window-insets listener for a BottomAppBar. Depending on the flags q0, r0 and s0, it stores the
 * bottom, left and right insets on the bar. If the left or right inset changed, it cancels the h0
 * and g0 animators and calls J and I. The insets are returned unchanged.
 */
package app.bottombar;

import compat.WindowInsetsCompatWrapper;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import common.Padding;

import app.ui.widget.OnApplyInsetsListener;

public final class BottomAppBarInsetsListener implements OnApplyInsetsListener {
    public final BottomAppBar bar;

    public BottomAppBarInsetsListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final WindowInsetsCompatWrapper onApplyInsets(View view, WindowInsetsCompatWrapper windowInsets, Padding relativePadding) {
        BottomAppBar bar = this.bar;

        // q0 only controls whether the bottom inset is stored; a change in the bottom inset alone
        // does not trigger the cancel-and-recompute step.
        boolean paddingChanged = bar.q0;
        boolean changed = false;

        if (paddingChanged) {
            bar.x0 = windowInsets.getBottomInset();
        }

        boolean l = false;
        if (bar.r0) {
            // The comparison is made before overwriting, so a repeat callback with the same inset
            // does nothing further.
            l = bar.z0 != windowInsets.getLeftInset();
            bar.z0 = windowInsets.getLeftInset();
        }

        if (bar.s0) {
            changed = bar.y0 != windowInsets.getRightInset();
            bar.y0 = windowInsets.getRightInset();
        }

        if (l || changed) {
            Animator animator = bar.h0;
            if (animator != null) {
                animator.cancel();
            }
            Animator animator2 = bar.g0;
            if (animator2 != null) {
                animator2.cancel();
            }
            bar.J();
            bar.I();
        }

        return windowInsets;
    }
}
