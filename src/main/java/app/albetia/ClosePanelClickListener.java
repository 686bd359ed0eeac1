/*
 * On click, stops the view holder currently held by CipherUtils.actionPanel and does nothing if
 * none is set, the same step that ends each AudioShareClickListener branch.
 */
package app.albetia;

import android.view.View;

import com.midatia.ezaudiocut_android.ui.common.ItemViewHolder;

import base.Stoppable;

import util.CipherUtils;

/** Listener that stops the current item view holder. */
public final class ClosePanelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Stoppable holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
        if (holder != null) {
            holder.stop();
        }
    }
}
