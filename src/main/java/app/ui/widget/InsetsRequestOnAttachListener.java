/*
 * One-shot attach listener: once the view is attached to a window, it unregisters itself and asks
 * for window insets to be applied.
 */
package app.ui.widget;

import viewcompat.WindowInsetsHelper;
import viewcompat.ViewCompat;

import android.view.View;

import java.util.WeakHashMap;

public final class InsetsRequestOnAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first means later detach and reattach cycles don't repeat the insets
        // request.
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap viewMap = ViewCompat.viewMap;
        WindowInsetsHelper.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
