/*
 * Acts on one clip at a fixed list position, both as that row's action-sheet listener and as the
 * callback that opens the clip. From the sheet, index 0 marks the clip recycled and index 1 opens
 * a rename dialog, and every selection clears the fragment's pending callback. perform opens the
 * clip's project and, only if that succeeds, starts the editor activity with the model.
 */
package ui.cliplist;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import dialog.EditSession;
import app.ui.callback.ClipItemCallback;
import actionsheet.ActionSheetListener;

public final class ClipListActionCallback implements ClipItemCallback, ActionSheetListener {
	public final ClipListFragment fragment;
	/**
	 * Index into the fragment's clipList, captured when the callback was made; it must still be
	 * valid when a method runs.
	 */
	public final int position;


	public ClipListActionCallback(final ClipListFragment ref, final int pos) {
		fragment = ref;
		position = pos;
	}

	@Override
	public void onItemSelected(final int index) {
		final int DELETE_OPTION = 0;
		final int RENAME_OPTION = 1;
		final int position = this.position;
		final ClipListFragment fragment = this.fragment;
		if (index == DELETE_OPTION) {
			// The model is fetched before removal, so the recycled flag can still be persisted and
			// the adapter redrawn afterwards.
			RMClipListModel clipListModel = (RMClipListModel)(fragment.clipList.get(position));
			clipListModel.setRecycle(true);
			fragment.clipList.remove(position);
			fragment.clipDao.update(clipListModel);
			fragment.clipAdapter.notifyDataSetChanged();
		} else if (index == RENAME_OPTION) {
			RMClipListModel clipListModel = (RMClipListModel) (fragment.clipList.get(position));
			Context context = fragment.getContext();
			ClipListSettingsAction sa = new ClipListSettingsAction(fragment);
			LayoutInflater systemService = (LayoutInflater) context.getSystemService("layout_inflater");
			// Content is added through addContentView, which in this dialog also binds its fields
			// and installs the dismiss handler that saves the new name.
			ClipRenameDialog renameDialog = new ClipRenameDialog(context, R.style.FilterGainDialog);
			renameDialog.needsFocus = true;
			renameDialog.addContentView(systemService.inflate(R.layout.dialog_clip_rename, null),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window window = renameDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// The dialog width is scaled to 90 percent; for example, 1000 px becomes 900.
			layoutParams.width = (int) (layoutParams.width * 0.9F);
			renameDialog.getWindow().setAttributes(layoutParams);
			if (clipListModel != null) {
				renameDialog.model = clipListModel;
			}
			// The settings action only carries the fragment here, so the dismiss handler can reach
			// its DAO and adapter.
			renameDialog.listener = sa;
			renameDialog.show();
		}
		fragment.pendingCallback = null;
	}

	@Override
	public void perform() {
		final ClipListFragment fragment = this.fragment;
		if (fragment.clipList != null) {
			RMClipListModel clipListModel = (RMClipListModel)(fragment.clipList.get(position));
			if (EditSession.getInstance().openProject(clipListModel)) {
				Intent intent = new Intent();
				intent.setClass(fragment.getContext(), BraviNixActivity.class);
				intent.putExtra("model", clipListModel);
				fragment.startActivityForResult(intent, 2, null);
			} else {
				Log.e("error", "Open Clip failed");
			}
		}
	}
}
