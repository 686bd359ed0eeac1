package compat;

import android.view.WindowManager;

/** Lets a full-screen window draw into the display cutout (API 28 and above). */
public final class DisplayCutoutHelper {

    public static void setCutoutMode(WindowManager.LayoutParams lp) {
        // This field exists only from API 28, so callers must check the version first.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
