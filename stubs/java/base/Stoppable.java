// Stands in for the popup window base class of the BasePopup library (razerdp, not served): a panel shown in a PopupWindow; stop() closes it.
package base;

import android.widget.PopupWindow;

public abstract class Stoppable {
	/** The window the panel is shown in; null until a subclass creates it. */
	public PopupWindow popupWindow;

	/** Closes the panel if it is showing. */
	public void stop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
