/*
 * Listener for a BottomAppBar menu animation. Unless the animation was cancelled, on end it
 * applies a pending menu held in t0 by clearing the menu and calling m with it. It then calls L
 * with the menu view, index, animate flag and whether a pending menu was applied.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuAnimListener extends AnimatorListenerAdapter {
    public final int resetIndex;
    public final boolean animate;
    /**
     * Set by onAnimationCancel; Animator still calls onAnimationEnd after a cancel, and this flag
     * stops the end work from running then.
     */
    public boolean cancelled;
    public final BottomAppBar bar;
    public final ActionMenuView menuView;

    public BottomAppBarMenuAnimListener(final BottomAppBar bar, final ActionMenuView menuView, final int resetIndex, final boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.resetIndex = resetIndex;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (this.cancelled) {
            return;
        }
        final BottomAppBar bar = this.bar;
        final int pendingMenu = bar.t0;
        final boolean hadPendingMenu = pendingMenu != 0;
        if (pendingMenu != 0) {
            final BottomAppBar bar2 = this.bar;
            // t0 is zeroed before the menu is rebuilt so the pending menu is applied only once.
            bar2.t0 = 0;
            bar2.getMenu().clear();
            final BottomAppBar bar3 = this.bar;
            bar3.m(pendingMenu);
        }
        this.bar.L(this.menuView, this.resetIndex, this.animate, hadPendingMenu);
    }
}
