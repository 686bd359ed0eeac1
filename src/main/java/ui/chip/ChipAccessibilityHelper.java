/*
 * Presents a Chip to accessibility services as two virtual views: id 0 for the chip body and id 1
 * for its close icon. Hit testing and the visible-id list decide which ids exist. Node population
 * describes each id, and the action and focus callbacks act on the same chip's fields and
 * listeners. Every method reads the chip passed as outer, while the base helper is built on view.
 */
package ui.chip;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import accessibility.NodeAction;
import accessibility.NodeInfo;
import widget.VirtualViewTouchHelper;

public final class ChipAccessibilityHelper extends VirtualViewTouchHelper {
	public final Chip chip;

	public ChipAccessibilityHelper(final Chip outer, final Chip view) {
		super(view);
		chip = outer;
	}

	/**
	 * Without a close icon every point maps to the body. With one, only points inside the icon's
	 * touch bounds give id 1.
	 */
	@Override
	public int getVirtualViewAt(final float x, final float y) {
		final int CLOSE_ICON_ID = 1;
		final int CHIP_ID = 0;
		if (chip.hasCloseIcon()) {
			return chip.getCloseIconTouchBounds().contains(x, y) ? CLOSE_ICON_ID : CHIP_ID;
		}
		return CHIP_ID;
	}

	/**
	 * Id 0 is always listed. Id 1 is added only when the chip has a close icon and its drawable
	 * exists and shows that icon.
	 */
	@Override
	public void getVisibleVirtualViews(final ArrayList virtualViewIds) {
		final int CHIP_ID = 0;
		final int CLOSE_ICON_ID = 1;
		virtualViewIds.add(CHIP_ID);
		if (chip.hasCloseIcon()) {
			final Chip outer = chip;
			final boolean hasCloseIcon = (outer.chipDrawable != null && outer.chipDrawable.closeIconVisible) && outer.onCloseIconClickListener != null;
			// the close icon is only exposed when it has a click listener
			if (hasCloseIcon) {
				virtualViewIds.add(CLOSE_ICON_ID);
			}
		}
	}

	/**
	 * Only the click action is handled; any other action or id returns false. Clicking id 1 plays
	 * the click sound first, and the result is true only when a close listener ran. The event is
	 * sent only while the chip's touch helper is enabled.
	 */
	@Override
	public boolean onPerformActionForVirtualView(final int virtualViewId, final int action, final Bundle arguments) {
		final int CHIP_ID = 0;
		final int CLOSE_ICON_ID = 1;
		final int ACTION_CLICK = 16;
		if (action == ACTION_CLICK) {
			final Chip outer = chip;
			switch (virtualViewId) {
				case CHIP_ID:
					return outer.performClick();
				case CLOSE_ICON_ID: {
					boolean handled = false;
					outer.playSoundEffect(SoundEffectConstants.CLICK);
					final View.OnClickListener closeListener = outer.onCloseIconClickListener;
					if (closeListener != null) {
						closeListener.onClick(outer);
						handled = true;
					}
					if (outer.touchHelperEnabled) {
						outer.touchHelper.sendEventForVirtualView(CLOSE_ICON_ID, 1);
					}
					return handled;
				}
			}
		}
		return false;
	}

	/**
	 * The host node carries the chip's checkable and clickable flags, class name and text.
	 */
	@Override
	public void onPopulateNodeForHost(final NodeInfo info) {
		final boolean isCheckable = chip.isCheckable();
		final Chip chip = this.chip;
		final AccessibilityNodeInfo nodeInfo = info.node;
		nodeInfo.setCheckable(isCheckable);
		nodeInfo.setClickable(chip.isClickable());
		info.setClassName(chip.getAccessibilityClassName());
		final CharSequence text = chip.getText();
		nodeInfo.setText(text);
	}

	@Override
	public void onPopulateNodeForVirtualView(final int virtualViewId, final NodeInfo info) {
		final int CLOSE_ICON_ID = 1;
		final CharSequence text;
		final AccessibilityNodeInfo nodeInfo = info.node;
		if (virtualViewId == CLOSE_ICON_ID) {
			final Chip chip = this.chip;
			final CharSequence closeIconDescription = chip.getCloseIconContentDescription();
			if (closeIconDescription != null) {
				info.setContentDescription(closeIconDescription);
			} else {
				text = chip.getText();
				// Without an explicit description, the chip text is formatted into the resource
				// string. Empty or null text becomes "", and trim then removes the whitespace left
				// around it.
				info.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, !TextUtils.isEmpty(text) ? text : "").trim());
			}
			final Rect closeIconTouchBounds = chip.getCloseIconTouchBoundsInt();
			nodeInfo.setBoundsInParent(closeIconTouchBounds);
			info.addAction(NodeAction.ACTION_CLICK);
			nodeInfo.setEnabled(chip.isEnabled());
		} else {
			info.setContentDescription("");
			final Rect empty = Chip.EMPTY_BOUNDS;
			nodeInfo.setBoundsInParent(empty);
		}
	}

	/**
	 * Keyboard focus on the close icon is stored on the chip, and the drawable state is refreshed
	 * so the icon can redraw.
	 */
	@Override
	public void onVirtualViewKeyboardFocusChanged(final int virtualViewId, final boolean hasFocus) {
		final int CLOSE_ICON_ID = 1;
		if (virtualViewId == CLOSE_ICON_ID) {
			final Chip chip = this.chip;
			chip.closeIconFocused = hasFocus;
			chip.refreshDrawableState();
		}
	}
}
