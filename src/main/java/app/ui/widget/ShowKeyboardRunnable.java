/*
 * Runnable that shows the soft keyboard for its EditText: it uses the window insets controller
 * when useInsetsController is set and a controller exists, and otherwise falls back to
 * InputMethodManager.
 */
package app.ui.widget;

import viewcompat.WindowInsetsControllerCompat;
import viewcompat.ViewCompat;

import content.ContextCompat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final View target;
    public final boolean useInsetsController;

    public ShowKeyboardRunnable(EditText target) {
        this.target = target;
        this.useInsetsController = false;
    }

    @Override
    public final void run() {
        View view = this.target;
        if (this.useInsetsController) {
            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
            if (controller != null) {
                controller.impl.show();
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a request the system may decline because the
        // user did not explicitly ask for the keyboard.
        imm.showSoftInput(view, 1);
    }
}
