/*
 * Animator listener shared by several BottomAppBar animations, with mode choosing the behaviour.
 * On end, mode 1 clears g0 and mode 2 clears h0 and resets u0; every other mode defers to the
 * adapter. On start, mode 0 calls H with i0 and v0 unless u0 is set. Modes other than 0, 1 and 2
 * forward the start to A0, then set the floating action button's translationX from BottomAppBar.x
 * when a button exists.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final BottomAppBar bar;

    public BottomAppBarAnimListener(BottomAppBar bar, int mode) {
        this.mode = mode;
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar instance = this.bar;
        switch (mode) {
            case 1:
                int i = BottomAppBar.C0;
                // Clearing the reference once the animation ends means BottomAppBarInsetsListener
                // no longer finds it to cancel.
                instance.g0 = null;
                return;
            case 2:
                int i2 = BottomAppBar.C0;
                instance.u0 = false;
                instance.h0 = null;
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        BottomAppBar bar = this.bar;
        switch (mode) {
            case 0:
                if (!bar.u0) {
                    bar.H(bar.i0, bar.v0);
                    return;
                }
                return;
            case 1:
                int i = BottomAppBar.C0;
                return;
            case 2:
                int i2 = BottomAppBar.C0;
                return;
            default:
                bar.A0.onAnimationStart(animator);
                FloatingActionButton button = bar.C();
                if (button != null) {
                    button.setTranslationX(BottomAppBar.x(bar));
                    return;
                }
                return;
        }
    }
}
