/*
 * A horizontal list of preset names backed by a PresetAdapter that tracks the selected index.
 * setData builds a new adapter, and the index getter and setter read or write that adapter.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midatia.ezaudiocut_android.R;

import java.util.List;

import app.audio.effects.PresetAdapter;

import prefs.PresetSelectListener;

public class FilterPresetView extends LinearLayout {
    public RecyclerView recyclerView;
    public PresetSelectListener presetSelectListener;

    public FilterPresetView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_filter_preset, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.recylerID);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the presets scroll sideways.
        linearLayoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Needs setData to have run first, because before that the RecyclerView has no adapter.
     */
    public int getSelectIndex() {
        return ((PresetAdapter) this.recyclerView.getAdapter()).selectedIndex;
    }

    public void setData(List<String> list) {
        PresetAdapter presetAdapter = new PresetAdapter(this, list);
        this.recyclerView.setAdapter(presetAdapter);
        // Points the adapter back at this view. Each setData call replaces the adapter, so the
        // selection is whatever the new adapter starts with.
        presetAdapter.filterView = this;
    }

    public void setSelectIndex(int selectIndex) {
        PresetAdapter presetAdapter = (PresetAdapter) this.recyclerView.getAdapter();
        presetAdapter.selectedIndex = selectIndex;
        // notifyDataSetChanged rebinds every item, so both the old and the new selection are
        // redrawn.
        presetAdapter.notifyDataSetChanged();
    }

    public FilterPresetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
}
