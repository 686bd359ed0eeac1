/*
 * On each layout pass, measures how far the visible window frame ends above the bottom of the
 * display and ignores small gaps.
 */
package app.ui.input;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.forward.androids.views.KeyboardLayout;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardLayout layout;

    /**
     * Holds the display height, not a keyboard height; it is read on the first layout while zero
     * or less and reused after that.
     */
    public int keyboardHeight;

    public final Rect visibleFrame;

    public KeyboardHeightListener(KeyboardLayout layout) {
        this.layout = layout;
        keyboardHeight = 0;
        visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        KeyboardLayout keyboardLayout = layout;
        Rect rect = visibleFrame;
        keyboardLayout.getWindowVisibleDisplayFrame(rect);
        int realKbHeight = keyboardHeight;
        if (realKbHeight <= 0) {
            realKbHeight = ((WindowManager) keyboardLayout.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            keyboardHeight = realKbHeight;
        }
        // On a 2000-pixel display with the frame ending at 1200, diff is 800, which is above 2000
        // / 5 = 400, so it is stored; a bottom of 1900 gives 100 and leaves the layout unchanged.
        int diff = realKbHeight - rect.bottom;
        // only a difference above a fifth of the height is taken as a keyboard
        //noinspection MagicNumber
        if (Math.abs(diff) > realKbHeight / 5) {
            keyboardLayout.a = diff;
        }
    }
}
