package ui.cliplist;

import android.view.View;
import android.widget.AdapterView;

import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import app.util.Base64Decoder;

public final class ClipListItemClickListener implements AdapterView.OnItemClickListener {

	public final ClipListFragment fragment;


	public ClipListItemClickListener(final ClipListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final ClipListFragment fragment = this.fragment;
		// Playback stops before the callback for the tapped position is handed to execute.
		fragment.stopPlayback();
		Base64Decoder.execute(new ClipListActionCallback(fragment, position));
	}
}
