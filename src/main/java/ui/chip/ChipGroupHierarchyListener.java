/*
 * Keeps a ChipGroup's selection records in step with its direct children. Added chips are
 * registered by id and given an internal checked listener, and removed chips are unregistered.
 * Every event is then passed to any previously set listener.
 */
package ui.chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.ui.preset.PresetSelectListener;
import app.ui.widget.AlertDialogBuilder;

import java.util.Map;
import java.util.Set;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	public final ChipGroup chipGroup;
	public ViewGroup.OnHierarchyChangeListener previousListener;

	public ChipGroupHierarchyListener(final ChipGroup group) {
		chipGroup = group;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (parent == chipGroup && child instanceof Chip) {
			// Chips are keyed by id in the map, so an id is generated here. Otherwise every chip
			// without one would share View.NO_ID and overwrite the others' entries.
			if (child.getId() == View.NO_ID) {
				child.setId(View.generateViewId());
			}
			AlertDialogBuilder group = chipGroup.checkableGroup;
			Chip chip = (Chip) child;
			((Map) group.chipsById).put(chip.getId(), chip);
			// A chip that is already checked when added is selected before its internal listener
			// is attached.
			if (chip.isChecked()) {
				group.select(chip);
			}

			chip.setInternalOnCheckedChangeListener(new PresetSelectListener(1, group));
		}

		if (previousListener != null) {
			previousListener.onChildViewAdded(parent, child);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (parent == chipGroup && child instanceof Chip) {
			AlertDialogBuilder group = chipGroup.checkableGroup;
			Chip chip = (Chip) child;
			chip.setInternalOnCheckedChangeListener(null);
			((Map)(group.chipsById)).remove(chip.getId());
			((Set)(group.checkedIds)).remove(chip.getId());
		}

		if (previousListener != null) {
			previousListener.onChildViewRemoved(parent, child);
		}
	}
}
