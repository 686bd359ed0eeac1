/*
 * Handles clicks for the audio list fragment's selection actions: mode 0 marks the checked items
 * as recycled and removes them from the list, and any other mode shares them. Both modes read the
 * checked positions from the fragment and use them to index its audioModels, so those positions
 * must be valid for the current list.
 */
package app.audiopreview;

import android.view.View;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;

import util.CipherUtils;

import java.util.ArrayList;
import java.util.List;

public final class AudioListClickListener implements View.OnClickListener {

    public final int mode;

    public final AudiolistFragment fragment;

    public AudioListClickListener(AudiolistFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // A null result means there is nothing to act on. An empty list passes this check,
                // removes nothing, and still clears the selection.
                List<Integer> positions = this.fragment.getCheckedPositions();
                if (positions != null) {
                    // walk backwards so removals don't shift the remaining positions
                    for (int index = positions.size() - 1; index >= 0; --index) {
                        int position = positions.get(index);
                        RMAudioListModel model = (RMAudioListModel) this.fragment.audioModels.get(position);
                        // The model is flagged as recycled and saved through the DAO before it
                        // leaves the in-memory list, so the database keeps it while the view drops
                        // it.
                        model.setRecycle(true);
                        this.fragment.audioListDao.update(model);
                        this.fragment.audioModels.remove(position);
                    }

                    // The selection is cleared and selection mode is ended before the adapter
                    // refresh, so the redrawn rows read no stale checked state.
                    this.fragment.listView.clearChoices();
                    this.fragment.listView.setItemChecked(0, false);
                    this.fragment.choiceModeListener.finishSelection();
                    this.fragment.listView.clearChoices();
                    this.fragment.listAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                List<Integer> positions = this.fragment.getCheckedPositions();
                // Sharing needs at least one checked item. The models are collected in
                // checked-position order and passed to CipherUtils.shareAudios with the fragment's
                // activity.
                if (positions != null && positions.size() != 0) {
                    ArrayList selected = new ArrayList();

                    for (int index = 0; index < positions.size(); ++index) {
                        int position = positions.get(index);
                        RMAudioListModel model = (RMAudioListModel) this.fragment.audioModels.get(position);
                        selected.add(model);
                    }

                    CipherUtils.shareAudios(this.fragment.getActivity(), selected);
                }
                break;
            }
        }
    }
}
