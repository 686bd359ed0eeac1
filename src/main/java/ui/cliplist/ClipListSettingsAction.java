/*
 * Starts SettingActivity from the fragment's context when performed. The rename flow also uses it
 * as a holder for that fragment.
 */
package ui.cliplist;

import android.content.Intent;

import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;

import app.ui.callback.ClipItemCallback;

public final class ClipListSettingsAction implements ClipItemCallback {
	public final ClipListFragment fragment;

	public ClipListSettingsAction(final ClipListFragment f) {
		fragment = f;
	}

	@Override
	public void perform() {
		ClipListFragment fragment = this.fragment;

		Intent intent = new Intent();
		intent.setClass(fragment.getContext(), SettingActivity.class);
		fragment.startActivity(intent);
	}
}
