/*
 * Static helpers for views and drawables that share no state beyond a constant. tintEndIcon and
 * tintIconWithState both merge the layout's drawable state with the icon's and resolve one fixed
 * color from a stateful tint, so they must be called again whenever either state changes. dpToPx
 * relies on compareRounded to treat near-zero sizes as zero. loadDrawableBitmap validates its
 * inputs before handing a resource drawable to drawableToBitmap. The toolbar finders look only at
 * direct children of the Toolbar.
 */
package app.ui.widget;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.midatia.ezaudiocut_android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for tinting, sizing, bitmaps, toolbar lookups, duration formatting and
 * resource names. The class is abstract, so it is only used through its static members.
 */
public abstract class ReverbNameResolver {
    public static final int NONE = 0;

    public static void tintEndIcon(TextInputLayout layout, CheckableImageButton icon, ColorStateList colorTint, PorterDuff.Mode mode) {
        Drawable drawable = icon.getDrawable();
        if (drawable != null) {
            // mutate gives this drawable its own state, so tinting doesn't spread to other users
            // of the same resource.
            drawable = drawable.mutate();
            if (colorTint != null && colorTint.isStateful()) {
                int[] layoutState = layout.getDrawableState();
                int[] iconState = icon.getDrawableState();
                int length = layoutState.length;
                // Merged state is the layout's states followed by the icon's, e.g. [focused] plus
                // [pressed] gives [focused, pressed]; the color resolved from it is frozen into a
                // single-color list that won't follow later state changes.
                int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + iconState.length);
                System.arraycopy(iconState, 0, mergedState, length, iconState.length);
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorTint.getColorForState(mergedState, colorTint.getDefaultColor())));
            } else {
                // A stateless or null tint is applied as given; null clears the tint.
                DrawableCompat.setTintList(drawable, colorTint);
            }
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        }
        // mutate can return the same instance, so the drawable is only reassigned when it actually
        // changed.
        if (icon.getDrawable() != drawable) {
            icon.setImageDrawable(drawable);
        }
    }

    public static int compareRounded(float first, float second) {
        // Rounding to six decimal places makes nearly equal floats compare as 0, e.g. 0.1f + 0.2f
        // against 0.3f; Math.round saturates at the int limits, so values beyond about ±2147.48
        // all compare equal.
        int roundedFirst = Math.round(first * 1000000.0f);
        int roundedSecond = Math.round(1000000.0f * second);
        if (roundedFirst > roundedSecond) {
            return 1;
        }
        return roundedFirst < roundedSecond ? -1 : 0;
    }

    public static ImageView.ScaleType toScaleType(int i) {
        // Mapping: 0 FIT_XY, 1 FIT_START, 2 FIT_CENTER, 3 FIT_END, 5 CENTER_CROP, 6 CENTER_INSIDE;
        // 4 and any other value give CENTER.
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 5 ? i != 6 ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_XY;
    }

    public static int dpToPx(float f, Context context) {
        // Returns 0 for a null context or a size that rounds to zero at six decimals; otherwise
        // adds 0.5 and truncates, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        if (context != null && compareRounded(0.0f, f) != 0) {
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        return 0;
    }

    public static void drawNinePatchOrBitmap(Canvas canvas, Paint paint, Bitmap bitmap, Rect rect) {
        try {
            // A valid chunk is drawn stretched to rect and ignores paint; an invalid chunk or any
            // exception falls back to the plain bitmap.
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk());
                new NinePatch(bitmap, bitmap.getNinePatchChunk(), null).draw(canvas, rect);
                return;
            }
        } catch (Exception ignored) {
        }
        // The plain bitmap is drawn unscaled at rect's top-left corner, so rect's size has no
        // effect here.
        canvas.drawBitmap(bitmap, rect.left, rect.top, paint);
    }

    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap result = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                result = bitmap;
                if (bitmap != null && bitmap.getHeight() > 0) {
                    Matrix matrix = new Matrix();
                    // Scales the source to exactly width by height with filtering, e.g. a 100×50
                    // source with 200×200 targets scales by 2 horizontally and 4 vertically.
                    matrix.postScale((width * 1.0f) / bitmap.getWidth(), (height * 1.0f) / bitmap.getHeight());
                    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else {
                    // A BitmapDrawable with no usable bitmap is rendered like any other drawable
                    // onto a blank ARGB_8888 bitmap.
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            } else {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(result);
                drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                drawable.draw(canvas2);
            }
        } catch (Exception e) {
            // On failure the method returns whatever result held at that point: the unscaled
            // source if scaling threw, otherwise null or the source assigned earlier.
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap loadDrawableBitmap(Context context, int width, int height, int resId) {
        // Non-positive sizes or resource id 0 return null before any resource lookup.
        if (context == null || width <= 0 || height <= 0 || resId == 0) {
            return null;
        }
        return drawableToBitmap(width, height, context.getResources().getDrawable(resId, (Resources.Theme) null));
    }

    public static final String formatDuration(long nanos) {
        // Picks µs, ms or s by magnitude and rounds half away from zero by adding or subtracting
        // half a unit before integer division, then pads to width 6. For example, 1,234,567 ns
        // gives (1234567 + 500000) / 1000000 = 1, so the result is "  1 ms". The 999500 thresholds
        // stop values such as 999,600 ns from printing as 1000 µs; the seconds suffix carries a
        // trailing space to keep the unit three characters wide.
        return String.format("%6s", Arrays.copyOf(new Object[]{nanos <= -999500000 ? ((nanos - 500000000) / 1000000000) + " s " : nanos <= -999500 ? ((nanos - 500000) / 1000000) + " ms" : nanos <= 0 ? ((nanos - 500) / 1000) + " \u00b5s" : nanos < 999500 ? ((nanos + 500) / 1000) + " \u00b5s" : nanos < 999500000 ? ((nanos + 500000) / 1000000) + " ms" : ((nanos + 500000000) / 1000000000) + " s "}, 1));
    }

    public static String listToString(List<?> list) {
        if (list == null) {
            return "list is null";
        }
        if (list.isEmpty()) {
            return "list is empty";
        }
        // Each plain item is followed by " ,\n ". A nested list is expanded in place with its own
        // braces and gets no separator, and a nested empty or null list appears as its message
        // text.
        StringBuilder sb = new StringBuilder("\n{\n ");
        List<?> items = list;
        for (Object obj : items) {
            if (obj instanceof List) {
                sb.append(listToString((List) obj));
            } else {
                sb.append(String.valueOf(obj));
                sb.append(" ,\n ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public static ActionMenuView findActionMenuView(Toolbar toolbar) {
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = toolbar.getChildAt(i);
            // Returns the first ActionMenuView among direct children only, or null if none.
            if (childAt instanceof ActionMenuView) {
                return (ActionMenuView) childAt;
            }
        }
        return null;
    }

    public static ImageButton findNavigationButton(Toolbar toolbar) {
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon == null) {
            return null;
        }
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = toolbar.getChildAt(i);
            // Matches the button by identity with the navigation icon drawable, so a toolbar
            // without an icon always yields null.
            if ((childAt instanceof ImageButton) && ((ImageButton) childAt).getDrawable() == navigationIcon) {
                return (ImageButton) childAt;
            }
        }
        return null;
    }

    public static int getResourceIdByName(String str) {
        try {
            // Looks up a static field of R.string by name; getInt ignores its receiver for a
            // static field. An unknown name prints the stack trace and returns -1.
            Field declaredField = R.string.class.getDeclaredField(str);
            return declaredField.getInt(declaredField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static ArrayList findTextViewsWithText(Toolbar toolbar, CharSequence charSequence) {
        ArrayList arrayList = new ArrayList();
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = toolbar.getChildAt(i);
            // Collects every direct TextView child whose text equals charSequence exactly; the
            // list is empty when none match.
            if ((childAt instanceof TextView) && TextUtils.equals(((TextView) childAt).getText(), charSequence)) {
                arrayList.add((TextView) childAt);
            }
        }
        return arrayList;
    }

    public static Rect measureTextBounds(String str, float f) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(f);
        // The bounds use the default typeface and are relative to the text origin, so top is
        // negative for glyphs above the baseline.
        paint.getTextBounds(str, 0, str.length(), rect);
        paint.reset();
        return rect;
    }

    public static void tintIconWithState(TextInputLayout layout, CheckableImageButton icon, ColorStateList colorTint) {
        Drawable drawable = icon.getDrawable();
        // Unlike tintEndIcon, a missing drawable or a stateless or null tint leaves the icon
        // untouched, and no tint mode is applied.
        if (icon.getDrawable() == null || colorTint == null || !colorTint.isStateful()) {
            return;
        }
        int[] layoutState = layout.getDrawableState();
        int[] iconState = icon.getDrawableState();
        int length = layoutState.length;
        int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + iconState.length);
        System.arraycopy(iconState, 0, mergedState, length, iconState.length);
        int colorForState = colorTint.getColorForState(mergedState, colorTint.getDefaultColor());
        ColorStateList	colorStateListValueOf = ColorStateList.valueOf(colorForState);
        Drawable	wrappedDrawable = drawable.mutate();
        DrawableCompat.setTintList(wrappedDrawable, colorStateListValueOf);
        icon.setImageDrawable(wrappedDrawable);
    }

    public static void updateFocusAndClickability(CheckableImageButton icon, View.OnLongClickListener longClickListener) {
        boolean hasClickListener = icon.hasOnClickListeners();
        boolean hasLongClickListener = longClickListener != null;
        // The icon stays focusable if it has either listener, but clicking and press feedback
        // require a click listener.
        boolean focusable = hasClickListener || hasLongClickListener;
        icon.setFocusable(focusable);
        icon.setClickable(hasClickListener);
        icon.setPressable(hasClickListener);
        icon.setLongClickable(hasLongClickListener);
        // 1 and 2 are the View constants for accessibility importance yes and no, so an icon with
        // no listeners is hidden from accessibility services.
        icon.setImportantForAccessibility(focusable ? 1 : 2);
    }
}
