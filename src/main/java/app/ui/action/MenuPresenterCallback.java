/*
 * Relays menu state changes to the owner's window callback, sending a close or an open
 * notification for panel 108 depending on whether the toolbar's overflow menu is showing.
 */
package app.ui.action;

import android.view.MenuItem;
import android.view.Window;

import menu.MenuBuilder;
import menu.MenuBuilderCallback;

import app.ui.ActionMenuPresenter;

public final class MenuPresenterCallback
implements ActionMenuPresenter,
MenuBuilderCallback {
    public final PanelDelegate owner;

    public MenuPresenterCallback(PanelDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onMenuStateChanged(MenuBuilder menuBuilder) {
        PanelDelegate owner = this.owner;
        boolean overflowShowing = owner.decor.toolbarHolder.isOverflowMenuShowing();
        Window.Callback callback = owner.callback;
        // A showing overflow menu reports a close. Otherwise the open is reported only when
        // onPreparePanel(0, null, menu) returns true.
        if (overflowShowing) {
            callback.onPanelClosed(108, menuBuilder);
        } else if (callback.onPreparePanel(0, null, menuBuilder)) {
            callback.onMenuOpened(108, menuBuilder);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returning false leaves every item selection unhandled by this callback.
        return false;
    }
}
