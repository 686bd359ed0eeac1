/*
 * Runnable that sets a menu view's horizontal translation to the value the bar's E computes for
 * the stored index and animate flag; the calculation happens only when run is called.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarTranslateTask implements Runnable {
    public final BottomAppBar bar;
    public final int index;
    public final ActionMenuView menuView;
    public final boolean animate;

    public BottomAppBarTranslateTask(BottomAppBar bar, ActionMenuView menuView, int index, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.index = index;
        this.animate = animate;
    }

    @Override
    public final void run() {
        int index = this.index;
        boolean animate = this.animate;
        BottomAppBar bar = this.bar;
        ActionMenuView menuView = this.menuView;
        menuView.setTranslationX(bar.E(menuView, index, animate));
    }
}
