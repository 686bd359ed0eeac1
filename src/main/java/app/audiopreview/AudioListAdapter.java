/*
 * Supplies list rows of audio models for three hosts, chosen by mode: 0 reads an
 * AudiolistFragment's audioModels, 1 an AudioTrashFragment's dataList, and any other value an
 * AudioImportActivity's models. The untyped items field is cast to the host that matches mode on
 * every call, so a mismatched pair fails with a ClassCastException. getCount and getView read the
 * same host list. Each row mirrors the host ListView's checked state, while showCheckboxes, shared
 * by all rows, decides whether checkboxes appear. A change to the host list or to showCheckboxes
 * shows on screen once notifyDataSetChanged redraws the rows.
 */
package app.audiopreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudioListItem;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;

import dates.DateFormatter;
import format.TimeFormatter;
import trash.AudioItemHolder;
import trash.AudioTrashFragment;

public final class AudioListAdapter extends BaseAdapter {

    /**
     * Picks the host type and list that getCount and getView use; it is fixed at construction.
     */
    public final int mode;

    /**
     * Host that owns the list; its runtime type must match mode, because it is cast without a
     * check.
     */
    public final Object items;

    /**
     * When true, every row shows its checkbox (VISIBLE, 0); otherwise checkboxes are GONE (8). It
     * is read on each getView, so set it before refreshing the list.
     */
    public boolean showCheckboxes = false;

    public AudioListAdapter(int mode, Object items) {
        super();
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Mode 1 reports zero rows when dataList is null; mode 0 and the default read their list
        // directly.
        switch (this.mode) {
            case 0: {
                return ((AudiolistFragment)this.items).audioModels.size();
            }
            case 1: {
                return ((AudioTrashFragment)this.items).dataList != null ? ((AudioTrashFragment)this.items).dataList.size() : 0;
            }
            default: {
                return ((AudioImportActivity)this.items).models.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through the adapter, because getItem returns null and getItemId
        // returns 0; callers work with positions and the host list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0: {
                View itemView;
                AudioListItem item;
                // A recycled row is already an AudioListItem built in this branch, so it is reused
                // as is; only a missing row is constructed, using the fragment's context.
                if (convertView == null) {
                    item = new AudioListItem(((AudiolistFragment)this.items).getContext());
                    itemView = item;
                } else {
                    item = (AudioListItem)convertView;
                    itemView = convertView;
                }

                // Every field is rewritten on each bind because a recycled row keeps the values of
                // its previous position.
                RMAudioListModel model = (RMAudioListModel) ((AudiolistFragment)this.items).audioModels.get(position);
                item.titleView.setText(model.getFileName());
                String createDate = DateFormatter.formatDate(model.getCreateDate());
                item.detailView.setText(createDate);
                String duration = TimeFormatter.formatDuration(model.getDuration());
                item.durationView.setText(duration);
                // The file type is shown upper-cased, so "mp3" becomes "MP3".
                String fileType = model.getFileType().toUpperCase();
                item.audioTypeView.setText(fileType);
                item.audioSrcView.setText(model.getSouceType());
                // Checkbox state comes from the fragment's ListView choice state, not from the
                // model, so a selection survives scrolling and row recycling.
                item.checkBox.setChecked(((AudiolistFragment)this.items).listView.isItemChecked(position));
                int checkVisibility = this.showCheckboxes ? 0 : 8;
                item.checkBox.setVisibility(checkVisibility);
                // The new badge is VISIBLE (0) only when the model is flagged new, and GONE (8)
                // otherwise.
                int newVisibility = !model.getNewItem() ? 8 : 0;
                item.newLogoView.setVisibility(newVisibility);
                return itemView;
            }
            case 1: {
                AudioItemHolder holder;
                View itemView;
                // Unlike the other modes, trash rows are inflated from a layout. Their child views
                // are looked up once and kept in an AudioItemHolder stored as the view's tag, and
                // a recycled row returns that holder through getTag.
                if (convertView == null) {
                    itemView = ((AudioTrashFragment)this.items).getActivity().getLayoutInflater().inflate(R.layout.fragment_audiolist_item, (ViewGroup)null);
                    holder = new AudioItemHolder();
                    holder.titleView = itemView.findViewById(R.id.textView_Title);
                    holder.detailView = itemView.findViewById(R.id.textView_detail);
                    holder.audioTypeView = itemView.findViewById(R.id.audioType);
                    holder.audioSrcView = itemView.findViewById(R.id.audioSrc);
                    holder.durationView = itemView.findViewById(R.id.textView_duration);
                    holder.checkBox = itemView.findViewById(R.id.checkBoxID);
                    itemView.setTag(holder);
                } else {
                    itemView = convertView;
                    holder = (AudioItemHolder)convertView.getTag();
                }

                // Trash rows have no new badge, so only the text, checkbox state and checkbox
                // visibility are bound.
                RMAudioListModel model = ((AudioTrashFragment)this.items).dataList.get(position);
                holder.titleView.setText(model.getFileName());
                String createDate = DateFormatter.formatDate(model.getCreateDate());
                holder.detailView.setText(createDate);
                String duration = TimeFormatter.formatDuration(model.getDuration());
                holder.durationView.setText(duration);
                String fileType = model.getFileType().toUpperCase();
                holder.audioTypeView.setText(fileType);
                holder.audioSrcView.setText(model.getSouceType());
                holder.checkBox.setChecked(((AudioTrashFragment)this.items).listView.isItemChecked(position));
                int checkVisibility = !this.showCheckboxes ? 8 : 0;
                holder.checkBox.setVisibility(checkVisibility);
                return itemView;
            }
            default: {
                AudioListItem item;
                View itemView;
                if (convertView == null) {
                    // The import activity itself serves as the context for new rows.
                    item = new AudioListItem((AudioImportActivity)this.items);
                    itemView = item;
                } else {
                    item = (AudioListItem)convertView;
                    itemView = convertView;
                }

                RMAudioListModel model = (RMAudioListModel) ((AudioImportActivity)this.items).models.get(position);
                item.titleView.setText(model.getFileName());
                String createDate = DateFormatter.formatDate(model.getCreateDate());
                item.detailView.setText(createDate);
                String duration = TimeFormatter.formatDuration(model.getDuration());
                item.durationView.setText(duration);
                String fileType = model.getFileType().toUpperCase();
                item.audioTypeView.setText(fileType);
                item.audioSrcView.setText(model.getSouceType());
                item.checkBox.setChecked(((AudioImportActivity)this.items).listView.isItemChecked(position));
                int checkVisibility = this.showCheckboxes ? 0 : 8;
                item.checkBox.setVisibility(checkVisibility);
                int newVisibility = !model.getNewItem() ? 8 : 0;
                item.newLogoView.setVisibility(newVisibility);
                return itemView;
            }
        }
    }
}
