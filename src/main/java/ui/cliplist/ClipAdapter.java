/*
 * Backs the clip list with the fragment's clipList. getCount and getItem read that list through
 * the fragment on every call, so the rows follow whatever the fragment currently holds. getView
 * inflates fragment_clip_list_item only when no recycled row is offered, and caches the row's
 * views in a ClipViewHolder kept as the row's tag. Each bind stamps the row's position on its more
 * button, where the shared menu listener finds it.
 */
package ui.cliplist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import app.ui.sheet.ClipListItemActions;

import dates.DateFormatter;
import format.TimeFormatter;

/**
 * Rows of the clip list (kind 1, ClipListFragment.clipList): name, last change, duration and a
 * "more" button that opens the rename/delete sheet for that row.
 */
public final class ClipAdapter extends BaseAdapter {
	public final int kind;
	public final ClipListFragment fragment;

	public ClipAdapter(int kind, ClipListFragment fragment) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null clipList counts as an empty list, so the adapter can be attached before the
		// fragment has loaded its clips; getItem and getView do no such check.
		return fragment.clipList == null ? 0 : fragment.clipList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.clipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when clips are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ClipViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_clip_list_item, parent, false);
			holder = new ClipViewHolder();
			holder.titleView = row.findViewById(R.id.textView_Title);
			holder.detailView = row.findViewById(R.id.textView_detail);
			holder.durationView = row.findViewById(R.id.textView_duration);
			holder.moreButton = row.findViewById(R.id.moreBtn);
			// One listener and one ClipListItemActions per inflated row, kept across recycling;
			// this works only because the position is read from the button's tag at click time.
			holder.moreButton.setOnClickListener(new ClipListItemMenuClickListener(new ClipListItemActions(fragment)));
			row.setTag(holder);
		} else {
			holder = (ClipViewHolder) row.getTag();
		}
		RMClipListModel model = (RMClipListModel) fragment.clipList.get(position);
		holder.titleView.setText(model.getFileName());
		// A clip that was never modified shows its creation date instead.
		holder.detailView.setText(DateFormatter.formatDate(model.getModifyDate() != null ? model.getModifyDate() : model.getCreateDate()));
		holder.durationView.setText(TimeFormatter.formatDuration(model.getDuration()));
		// The menu listener reads the row position from the button's tag.
		holder.moreButton.setTag(position);
		return row;
	}
}
