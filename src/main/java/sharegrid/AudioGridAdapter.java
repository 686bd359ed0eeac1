/*
 * Fills each grid cell from activity.models and, on a tap, passes the chosen recording back to the
 * calling app. The adapter reads activity.models on every count and bind, so changes to that list
 * show only once the adapter is notified of them. A tap turns the model into a share Uri and
 * writes the Uri and its MIME type into activity.resultIntent, which must already exist. It then
 * grants read access, sets RESULT_OK and finishes the activity.
 */
package sharegrid;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudioListItem;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioShareProviderActivity;

import dates.DateFormatter;
import format.TimeFormatter;

import java.util.Collections;

import util.CipherUtils;

/**
 * Grid of saved recordings offered to another app. A tap hands the recording back as a readable
 * content Uri in the activity's result intent and closes the picker.
 */
public final class AudioGridAdapter extends RecyclerView.Adapter<AudioGridAdapter.ItemHolder> {
    public final AudioShareProviderActivity activity;

    public AudioGridAdapter(AudioShareProviderActivity activity) {
        this.activity = activity;
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final AudioListItem item;

        public ItemHolder(AudioListItem item) {
            super(item);
            this.item = item;
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioListItem item = new AudioListItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Elements of models are cast here, so an element of any other type throws
        // ClassCastException during binding.
        RMAudioListModel model = (RMAudioListModel) activity.models.get(position);
        AudioListItem item = holder.item;
        item.titleView.setText(model.getFileName());
        item.detailView.setText(DateFormatter.formatDate(model.getCreateDate()));
        item.durationView.setText(TimeFormatter.formatDuration(model.getDuration()));
        item.audioTypeView.setText(model.getFileType().toUpperCase());
        item.audioSrcView.setText(model.getSouceType());
        // Both views are set to GONE on every bind, so a recycled cell never shows the checkbox or
        // the new badge.
        item.checkBox.setVisibility(android.view.View.GONE);
        item.newLogoView.setVisibility(android.view.View.GONE);
        // The position is read when the cell is clicked rather than when it was bound, so it stays
        // correct after items move; during a removal it is -1, which pick rejects.
        item.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of throwing.
        return activity.models == null ? 0 : activity.models.size();
    }

    private void pick(int position) {
        // Drops the -1 "no position" value and any position past the end of a list that shrank
        // after binding.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        RMAudioListModel model = (RMAudioListModel) activity.models.get(position);
        // The model is wrapped in a one-item list for getShareUris, and the first Uri returned is
        // used.
        Uri uri = CipherUtils.getShareUris(activity, Collections.singletonList(model)).get(0);
        Intent result = activity.resultIntent;
        result.setDataAndType(uri, activity.getContentResolver().getType(uri));
        // The read-grant flag lets the receiving app open the content Uri that setDataAndType just
        // stored.
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(AudioShareProviderActivity.RESULT_OK, result);
        activity.finish();
    }
}
