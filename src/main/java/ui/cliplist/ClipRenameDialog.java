/*
 * Dialog for renaming a clip. Its views are looked up once content is added. The first time the
 * window gains focus while needsFocus is set, it fills the fields from the model, focuses the name
 * with all text selected, and schedules a PollTask half a second later.
 */
package ui.cliplist;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.optimus.edittextfield.EditTextField;

import java.util.Timer;

import app.audiopreview.PollTask;
import dates.DateFormatter;
import format.TimeFormatter;

public final class ClipRenameDialog extends Dialog {
	public EditTextField editField;
	public TextView detailView;
	public TextView durationView;
	/**
	 * May stay null; the fields then keep their layout values, but the name field is still
	 * selected and focused.
	 */
	public RMClipListModel model;
	public ClipListSettingsAction listener;
	public boolean needsFocus;

	public ClipRenameDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		// The views exist only after the content is added, so the lookups must follow this call.
		super.addContentView(view, params);
		editField = findViewById(R.id.textFeildID);
		detailView = findViewById(R.id.textView_detail);
		durationView = findViewById(R.id.textView_duration);
		setOnDismissListener(new RenameDialogDismissListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && needsFocus) {
			if (model != null) {
				editField.setText(model.getFileName());
				editField.setHint(model.getFileName());
				detailView.setText(DateFormatter.formatDate(model.getModifyDate()));
				durationView.setText(TimeFormatter.formatDuration(model.getDuration()));
			}
			editField.selectAll();
			editField.setFocusable(true);
			editField.setFocusableInTouchMode(true);
			editField.requestFocus();
			(new Timer()).schedule(new PollTask(this, 3), 500L);
			// Clearing the flag means later focus gains leave the user's edits alone.
			needsFocus = false;
		}
	}
}
