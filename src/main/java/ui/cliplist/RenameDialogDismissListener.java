package ui.cliplist;

import android.content.DialogInterface;

import com.midatia.ezaudiocut_android.db.RMClipListModel;

public final class RenameDialogDismissListener implements DialogInterface.OnDismissListener {
	public final ClipRenameDialog dialog;

	public RenameDialogDismissListener(final ClipRenameDialog c) {
		dialog = c;
	}

	@Override
	public void onDismiss(final DialogInterface dialogInterface) {
		final ClipRenameDialog dialog = this.dialog;
		String newName = dialog.editField.getText().toString().trim();
		// This runs on every dismissal. Blank or unchanged names are ignored, and the name is
		// written to the database, and the list redrawn, only when a listener is set.
		if (newName.length() > 0 && newName.compareTo(dialog.model.getFileName()) != 0) {
			dialog.model.setFileName(newName);
			if (dialog.listener != null) {
				RMClipListModel model = dialog.model;
				ClipListSettingsAction listener = dialog.listener;
				listener.fragment.clipDao.update(model);
				listener.fragment.clipAdapter.notifyDataSetChanged();
			}
		}
	}
}
