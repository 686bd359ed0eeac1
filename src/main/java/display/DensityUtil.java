/*
 * Converts with the display density, rounding to the nearest whole value.
 */
package display;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public final class DensityUtil {

    public static int dpToPx(float dp, Context context) {
        // Example: 10 dp at density 2.625 is 26.25, rounded to 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(float px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
