/*
 * Passes a chip's checked change first to the group's selection logic and then to the user's
 * listener.
 */
package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.ui.preset.PresetSelectListener;
import app.ui.widget.AlertDialogBuilder;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final Chip chip;


	public ChipCheckedListener(final Chip chip) {
		this.chip = chip;
	}

	@Override
	public void onCheckedChanged(final CompoundButton view, final boolean checked) {
		// the group's internal listener runs before the user's listener
		if (chip.onCheckedChangeListenerInternal != null) {
			// The internal listener must be a PresetSelectListener whose owner is an
			// AlertDialogBuilder, or the cast fails. Checking selects the chip and unchecking
			// deselects it. The checked state is refreshed only when that call returns true.
			final PresetSelectListener listener = (PresetSelectListener) chip.onCheckedChangeListenerInternal;
			final AlertDialogBuilder c = (AlertDialogBuilder) listener.owner;
			final boolean internalConsumed = checked ? c.select(chip) : c.deselect(chip, c.showCloseButton);
			if (internalConsumed) {
				((AlertDialogBuilder)(listener.owner)).refreshCheckedState();
			}
		}
		if (chip.onCheckedChangeListener != null) {
			chip.onCheckedChangeListener.onCheckedChanged(view, checked);
		}
	}
}
