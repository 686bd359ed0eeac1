/*
 * A screen that hosts an audio-effect fragment under an action bar carrying a segmented control
 * and a back button. On create, it sets up the custom action bar, checks the reverb segment and
 * wires the segment listener and back button. It then sets the layout and puts a ReverbFragment in
 * the frame container, reusing one the fragment manager already holds.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import androidx.appcompat.app.ActionBar;
import app.ui.action.ViewClickListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import app.audio.effects.FilterChorusFragment;
import app.audio.effects.ReverbFragment;
import app.audio.effects.FilterGroupCheckListener;

public class FilterActivity extends BaseActivity {
    public FilterChorusFragment filterHelper;
    public SegmentedGroup segmentedGroup;
    public ReverbFragment reverbFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        // The action bar feature must be requested before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setCustomView(R.layout.activity_filter_actionbar);
        this.segmentedGroup = (SegmentedGroup) supportActionBar.getCustomView().findViewById(R.id.segmentedControl);
        SegmentedGroup segmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedControl);
        this.segmentedGroup = segmentedGroup;
        // The reverb segment is checked before the change listener is attached, so this first
        // choice does not fire the listener.
        segmentedGroup.check(R.id.reverbID);
        this.segmentedGroup.setOnCheckedChangeListener(new FilterGroupCheckListener(this, 0));
        ((ImageButton) findViewById(R.id.backBtnID)).setOnClickListener(new ViewClickListener(14, this));
        // The fragment container exists only after this call, so the fragment code must come after
        // it.
        setContentView(R.layout.activity_filter);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment, so an
        // existing ReverbFragment is reused instead of a second one being added.
        if (supportFragmentManager.findFragmentById(R.id.fragmeLayout) instanceof ReverbFragment) {
            this.reverbFragment = (ReverbFragment) supportFragmentManager.findFragmentById(R.id.fragmeLayout);
        } else {
            if (this.reverbFragment == null) {
                this.reverbFragment = new ReverbFragment();
            }
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes whatever fragment is in the container before adding the reverb
            // fragment.
            transaction.replace(R.id.fragmeLayout, this.reverbFragment, null);
            transaction.commit();
        }
    }
}
