/*
 * Abstract ViewGroup base holding a raw list of pending children and an animating flag.
 */
package app.ui.widget;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class CustomViewGroup extends ViewGroup {
    public ArrayList pendingChildren;
    public boolean animating;

    protected CustomViewGroup() {
        super(null);
    }
}
