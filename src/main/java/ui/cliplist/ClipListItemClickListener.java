/*
 * Turns a tap on a clip row into a ClipListActionCallback for that row's position and passes it to
 * Base64Decoder.run.
 */
package ui.cliplist;

import android.view.View;
import android.widget.AdapterView;

import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import util.Base64Decoder;

public final class ClipListItemClickListener implements AdapterView.OnItemClickListener {

	public final ClipListFragment fragment;


	public ClipListItemClickListener(final ClipListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final ClipListFragment fragment = this.fragment;
		// The callback for the tapped position is handed to run.
		Base64Decoder.run(new ClipListActionCallback(fragment, position));
	}
}
