/*
 * Margin-aware layout params, built from XML attributes, from an explicit width and height, or
 * from another params object.
 */
package ui.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChipLayoutParams extends ViewGroup.MarginLayoutParams {
	public ChipLayoutParams(final Context c, final AttributeSet attrs) {
		super(c, attrs);
	}

	public ChipLayoutParams(final int width, final int height) {
		super(width, height);
	}

	public ChipLayoutParams(final ViewGroup.LayoutParams source) {
		super(source);
	}
}
