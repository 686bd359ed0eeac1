/*
 * Reacts to an asynchronous font load, and kind chooses the target. With 0 the target is a Chip
 * whose text is reapplied. With any other value it is a TextSizeTracker that is marked dirty and
 * whose listener is told.
 */
package ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.ui.widget.TextSizeListener;
import app.ui.widget.TextSizeTracker;
import fonts.FontLoadCallback;

public final class ChipFontCallback extends FontLoadCallback {
	public final Object target;
	public final int kind;

	public ChipFontCallback(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onFontLoaded(final Typeface tf, final boolean fakeBold) {
		switch (kind) {
			case 0:
				Chip chip = (Chip)(target);
				ChipDrawable chipDrawable = chip.chipDrawable;
				// Setting the text again, then requesting layout and invalidating, makes the chip
				// measure and draw with the new typeface.
				CharSequence cs = chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText();
				chip.setText(cs);
				chip.requestLayout();
				chip.invalidate();
				break;
			default:
				// For a tracker, a successful load notifies only when fakeBold is false, while a
				// failed load below always notifies.
				if (!fakeBold) {
					final TextSizeTracker delegate = (TextSizeTracker)(target);
					delegate.textSizeDirty = true;
					final TextSizeListener callback = (TextSizeListener) delegate.listenerRef.get();
					if (callback != null) {
						callback.onTextSizeChange();
					}
				}
				break;
		}
	}

	@Override
	public void onFontLoadFailed(final int reason) {
		switch (kind) {
			case 0:
				break;
			default:
				final TextSizeTracker delegate = (TextSizeTracker)(target);
				delegate.textSizeDirty = true;
				final TextSizeListener callback = (TextSizeListener) delegate.listenerRef.get();
				if (callback != null) {
					callback.onTextSizeChange();
				}
				break;
		}
	}
}
