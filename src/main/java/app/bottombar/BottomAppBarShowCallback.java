/*
 * Show callback for the bar's floating action button. When the button is shown, it moves the
 * button horizontally by the bar's F for offset, then calls the button's l with a
 * BottomAppBarHideCallback linked back to this callback.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import payment.util.StatisticsTracker;

public final class BottomAppBarShowCallback extends StatisticsTracker {
    public final BottomAppBar bar;
    /**
     * Passed to the bar's F to compute the button's horizontal translation.
     */
    public final int offset;

    public BottomAppBarShowCallback(BottomAppBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }

    @Override
    public final void onShown(FloatingActionButton button) {
        int i = BottomAppBar.C0;
        button.setTranslationX(this.bar.F(this.offset));
        button.l(new BottomAppBarHideCallback(this), true);
    }
}
