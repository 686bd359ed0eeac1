package com.midatia.ezaudiocut_android.ui.filter;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.midatia.ezaudiocut_android.R$id;
import com.midatia.ezaudiocut_android.R$layout;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import app.ui.action.ActionBarCompat;
import action.ActionClickListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import effects.FilterHelper;
import app.audio.effects.ReverbFragment;
import effects.SegmentCheckedListener;

/**
 * Filter screen with a segmented control in a custom action bar and the reverb fragment in the
 * content area.
 */
public class FilterActivity extends BaseActivity {
    public FilterHelper filterHelper;
    public SegmentedGroup segmentedGroup;
    public ReverbFragment reverbFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        // Feature 8 is FEATURE_ACTION_BAR_OVERLAY, and it must be requested before super.onCreate.
        supportRequestWindowFeature(8);
        super.onCreate(bundle);
        ActionBarCompat supportActionBar = getSupportActionBar();
        supportActionBar.hideHome();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.hideTitle();
        supportActionBar.setCustomView(R$layout.activity_filter_actionbar);
        this.segmentedGroup = (SegmentedGroup) supportActionBar.getCustomView().findViewById(R$id.segmentedControl);
        // Replaces the reference taken from the action bar view with the one found through
        // findViewById.
        SegmentedGroup segmentedGroup = (SegmentedGroup) findViewById(R$id.segmentedControl);
        this.segmentedGroup = segmentedGroup;
        // Reverb is preselected before the listener is attached, so this check does not notify it.
        segmentedGroup.check(R$id.reverbID);
        this.segmentedGroup.setOnCheckedChangeListener(new SegmentCheckedListener(this, 0));
        ((ImageButton) findViewById(R$id.backBtnID)).setOnClickListener(new ActionClickListener(14, this));
        setContentView(R$layout.activity_filter);
        // The fragment is reused if it already exists.
        if (this.reverbFragment == null) {
            this.reverbFragment = new ReverbFragment();
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
        transaction.f(R$id.fragmeLayout, this.reverbFragment, null, 1);
        transaction.e(false);
    }
}
