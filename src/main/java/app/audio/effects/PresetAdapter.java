/*
 * Feeds preset titles from a list into a RecyclerView and highlights the row at selectedIndex.
 * onCreateViewHolder inflates each row once and caches its title, foreground and background views
 * in a PresetViewHolder. onBindViewHolder reuses those cached views and tags each row with its
 * position so that one shared click listener can tell the rows apart. The adapter's selectedIndex
 * is its only selection state, and a row shows as selected only when it is bound or rebound.
 */
package app.audio.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import java.util.List;

import app.ui.action.ViewClickListener;
import androidx.core.content.ContextCompat;
import android.view.ViewGroup;

public final class PresetAdapter extends RecyclerView.Adapter {
	public final FilterPresetView presetView;
	/**
	 * Each element is cast to String during binding, so any other element type fails with
	 * ClassCastException.
	 */
	public final List items;
	/**
	 * Starts at 0, so the first row appears selected until this changes and the rows are rebound.
	 */
	public int selectedIndex = 0;
	public FilterPresetView filterView;

	public PresetAdapter(FilterPresetView view, List items) {
		this.presetView = view;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_filterpreset, parent,
			false);
		var holder = new PresetViewHolder(itemView);
		holder.titleView = ((TextView) itemView
			.findViewById(R.id.textViewID));
		// These lookups are cached in the holder so that binding a recycled row needs no further
		// findViewById calls.
		holder.foregroundView = itemView
			.findViewById(R.id.foregroundID);
		holder.backgroundView = itemView
			.findViewById(R.id.backGroundBG);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var viewHolder = (PresetViewHolder) holder;
		var titleView = viewHolder.titleView;
		String titleText = (String) this.items.get(position);
		titleView.setText(titleText);

		// The position is stored as a boxed Integer tag on the row view, which lets the single
		// listener type identify the tapped row.
		var tagObj = Integer.valueOf(position);
		var view = viewHolder.itemView;
		view.setTag(tagObj);

		view.setOnClickListener(new ViewClickListener(15, this));
		View backgroundView;
		View foregroundView;
		int color;

		// Both branches set the visibility of the background, the foreground and the text colour,
		// so a recycled row never keeps highlight state from an earlier position.
		if (this.selectedIndex == position) {
			var filterView = this.presetView;

			backgroundView = viewHolder.backgroundView;
			foregroundView = viewHolder.foregroundView;
			color = ContextCompat.getColor(filterView.getContext(), R.color.colorWhite);
			backgroundView.setVisibility(View.VISIBLE);
			foregroundView.setVisibility(View.GONE);
		} else {
			var filterView2 = this.presetView;
			var backgroundView2 = viewHolder.backgroundView;
			var foregroundView2 = viewHolder.foregroundView;

			color = ContextCompat.getColor(filterView2.getContext(),
				R.color.black_85);
			backgroundView2.setVisibility(View.GONE);
			foregroundView2.setVisibility(View.VISIBLE);
		}
		viewHolder.titleView.setTextColor(color);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}
}
