/*
 * Opens the action sheet for a clip when its more button is clicked. The sheet is titled with the
 * clip's file name and offers delete, rename and cancel. Its listener is a ClipListActionCallback
 * for the same row, and the sheet is kept as the fragment's pending callback until a choice clears
 * it.
 */
package ui.cliplist;

import android.view.View;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import actionsheet.ActionSheet;
import actionsheet.ActionSheetParams;
import app.ui.sheet.ClipListItemActions;
import actionsheet.SheetStyle;

public final class ClipListItemMenuClickListener implements View.OnClickListener {
	public final ClipListItemActions actions;

	public ClipListItemMenuClickListener(final ClipListItemActions actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(View view) {
		ClipListFragment c = (ClipListFragment)(actions.owner);
		// The row position comes from the view's tag, which must hold an Integer.
		int position = ((Integer)(view.getTag())).intValue();
		// Nothing is shown while the fragment has no clip list.
		if (c.clipList != null) {
			String renameLabel = c.getString(R.string.rename);
			String title = ((RMClipListModel) (c.clipList.get(position))).getFileName();
			String message = c.getString(R.string.select_operation);
			// ClipListActionCallback reads index 0 as delete and 1 as rename, so these titles must
			// stay in step with the indices the sheet reports.
			String[] buttons = {c.getString(R.string.Delete)};
			String cancel = c.getString(R.string.cancel);
			ActionSheetParams params = new ActionSheetParams();
			params.context = c.getContext();
			params.style = SheetStyle.ActionSheet;
			params.message = message;
			params.title = title;
			params.destructiveTitles = buttons;
			params.cancelTitle = cancel;
			params.otherTitles = new String[]{renameLabel};
			params.listener = new ClipListActionCallback(c, position);
			ActionSheet actionSheet = new ActionSheet(params);
			c.pendingCallback = actionSheet;
			actionSheet.show();
		}
	}
}
