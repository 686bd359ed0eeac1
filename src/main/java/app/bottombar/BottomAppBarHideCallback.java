/*
 * Hide callback passed to the button by BottomAppBarShowCallback; onHidden reads the parent's bar
 * and BottomAppBar.C0 and changes no state.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;

import payment.util.StatisticsTracker;

public final class BottomAppBarHideCallback extends StatisticsTracker {
    public final BottomAppBarShowCallback parent;

    public BottomAppBarHideCallback(BottomAppBarShowCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onHidden() {
        BottomAppBar bar = this.parent.bar;
        int i = BottomAppBar.C0;
    }
}
