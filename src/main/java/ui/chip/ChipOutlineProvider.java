/*
 * Fills in a view outline, and kind chooses the source: 0 a Chip's drawable, 1 a rounded-rectangle
 * delegate, any other value a path delegate.
 */
package ui.chip;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import shape.PathOutlineDelegate;
import shape.RoundedOutlineDelegate;

public final class ChipOutlineProvider extends ViewOutlineProvider {
	public final Object target;
	public final int kind;

	public ChipOutlineProvider(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void getOutline(final View view, final Outline outline) {
		switch (kind) {
			case 0:
				ChipDrawable chipDrawable = ((Chip)(target)).chipDrawable;
				if (chipDrawable != null) {
					chipDrawable.getOutline(outline);
				} else {
					// With no drawable, a fully transparent outline is used.
					outline.setAlpha(0.0f);
				}
				break;
			case 1:
				final RoundedOutlineDelegate drawable = (RoundedOutlineDelegate)(target);
				// When the shape is unset or the bounds are empty, the outline is left as given.
				// Float bounds are truncated, so a left edge of 10.9 becomes 10.
				if (drawable.shape != null && !drawable.bounds.isEmpty()) {
					final RectF bounds = drawable.bounds;
					outline.setRoundRect((int)(bounds.left), (int)(bounds.top), (int)(bounds.right), (int)(bounds.bottom), drawable.cornerRadius);
				}
				break;
			default:
				final PathOutlineDelegate delegate = (PathOutlineDelegate)(target);
				// An empty clip path likewise leaves the outline untouched.
				if (!delegate.clipPath.isEmpty()) {
					outline.setPath(delegate.clipPath);
				}
				break;
		}
	}
}
