/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, read from the view's
 * attributes or default style. It then reapplies any theme set on the view itself, so the view's
 * theme wins over the overlay. The original context is returned when no overlay is set, or when it
 * is already a ThemedContextWrapper for that same overlay.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import theme.ThemedContextWrapper;

public abstract class ThemeOverlayHelper {
    /**
     * Index 0 is the platform android:theme attribute and index 1 the library theme attribute;
     * index 0 is preferred below.
     */
    public static final int[] themeAttrs = new int[]{16842752, R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        boolean alreadyWrapped = context instanceof ThemedContextWrapper;
        // Reusing a context already wrapped with this overlay avoids stacking an identical wrapper
        // on each nested view.
        alreadyWrapped = alreadyWrapped && ((ThemedContextWrapper) context).themeResId == overlayResId;
        Context result = context;
        if (overlayResId != 0) {
            if (alreadyWrapped) {
                result = context;
            } else {
                ThemedContextWrapper wrapper = new ThemedContextWrapper(context, overlayResId);
                TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
                int androidThemeResId = themeArray.getResourceId(0, 0);
                int appThemeResId = themeArray.getResourceId(1, 0);
                themeArray.recycle();
                int themeResId = androidThemeResId;
                // A zero at index 0 falls back to index 1; if both are 0, only the overlay
                // applies.
                if (androidThemeResId == 0) {
                    themeResId = appThemeResId;
                }

                result = wrapper;
                if (themeResId != 0) {
                    // With force set to true, the view's theme values replace overlay values of
                    // the same attributes.
                    wrapper.getTheme().applyStyle(themeResId, true);
                }
            }
        }

        return result;
    }
}
