/*
 * Hosts the recycle bin screen, where a segmented control in the custom action bar selects either
 * the audio or the clip trash list. The clear button is shown only when the selected list has
 * entries. onCreate wires the controls and puts the audio fragment in fragmeLayout.
 * updateClearButton runs on every window focus change. onBackPressed first closes an open action
 * sheet in the selected fragment, and only when none is open does it let the activity go back.
 */
package com.midatia.ezaudiocut_android.ui.setting.recycle;

import actionsheet.ActionSheet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midatia.ad.mob.RMBannerAD;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import androidx.appcompat.app.ActionBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import app.audio.effects.FilterGroupCheckListener;

import trash.AudioTrashFragment;
import trash.ClipTrashFragment;
import trash.RecycleClickListener;
import version.AdvancedVersionChecker;

public class RecycleActivity extends BaseActivity {

    /**
     * Set only when the support action bar exists. updateClearButton and onBackPressed read its
     * checked id to tell which list is selected.
     */
    public SegmentedGroup segmentedGroup;
    public static final int initialMode = 0;
    public ImageButton clearButton;
    public AudioTrashFragment audioFragment;
    public ClipTrashFragment clipFragment;

    /////////////////////////////////////////////////////////////////////////////////////
    // Method Action
    /////////////////////////////////////////////////////////////////////////////////////

    public void showFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactor = fragmentManager.beginTransaction();

        // Reusing the existing AudioTrashFragment keeps its state, such as dataList and
        // actionSheet, which updateClearButton and onBackPressed read.
        if (audioFragment == null) {
            audioFragment = new AudioTrashFragment();
        }
        // replace drops whatever fragment fragmeLayout holds, so a call to showFragment always
        // leaves the audio list on screen, whatever segment is checked.
        fragmentTransactor.replace(R.id.fragmeLayout, audioFragment, null);
        fragmentTransactor.commit();
    }

    public void updateClearButton() {

        // Expects the fragment matching the checked segment to be set. A null or empty dataList
        // hides the button and returns early. A non-empty list, or a checked id that is neither
        // audio nor clip, ends at VISIBLE.
        if (segmentedGroup.getCheckedRadioButtonId() == R.id.audio) {
            if (audioFragment.dataList == null || audioFragment.dataList.size() <= 0) {
                clearButton.setVisibility(View.INVISIBLE);
                return;
            }
        } else if (segmentedGroup.getCheckedRadioButtonId() == R.id.clip) {
            if (clipFragment.dataList == null || clipFragment.dataList.size() <= 0) {
                clearButton.setVisibility(View.INVISIBLE);
                return;
            }
        }
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        if (segmentedGroup.getCheckedRadioButtonId() == R.id.audio) {
            // An open action sheet takes the back press: it is closed and the field is cleared, so
            // only the next press reaches super and leaves the screen.
            if (audioFragment.actionSheet != null) {

                ActionSheet sheet = audioFragment.actionSheet;
                // The hide listener is attached before the animation starts so that it receives
                // the animation's callbacks.
                sheet.hideAnimation.setAnimationListener(sheet.hideAnimationListener);
                sheet.sheetView.startAnimation(sheet.hideAnimation);
                audioFragment.actionSheet = null;
                return;
            }
        } else if (segmentedGroup.getCheckedRadioButtonId() == R.id.clip) {

            if (clipFragment.actionSheet != null) {
                // The clip sheet is closed with dismiss, not with the hide animation used for the
                // audio sheet.
                clipFragment.actionSheet.dismiss();
                clipFragment.actionSheet = null;
                return;
            }
        }
        super.onBackPressed();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //Override Method
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        setTitle(R.string.setting_recycle);
        setContentView(R.layout.acticity_recycle_main);

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.activity_recycle_action_bar);
            View actionBarView = actionBar.getCustomView();
            segmentedGroup = actionBarView.findViewById(R.id.segmentedControl);

            segmentedGroup.setOnCheckedChangeListener(new FilterGroupCheckListener(this, 2));

            ImageButton backButton = findViewById(R.id.backBtnID);
            backButton.setOnClickListener(new RecycleClickListener(this, 0));

            clearButton = this.findViewById(R.id.clearID);
            clearButton.setOnClickListener(new RecycleClickListener(this, 1));
        }

        // The audio fragment goes in first and the audio segment is checked after it, so the
        // checked segment matches the list in fragmeLayout.
        showFragment();
        segmentedGroup.check(R.id.audio);

        // The banner view may be absent from the layout, so its ad unit is set only when
        // findViewById finds it.
        RMBannerAD bannerBg = findViewById(R.id.bannerBg);
        if (bannerBg != null) {
            bannerBg.setupADUnitID("ca-app-pub-0000000000000000/0000000000");
            AdvancedVersionChecker.isAdvancedVersion();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshing on every focus change lets the clear button follow list changes made while a
        // dialog or another window had focus.
        updateClearButton();
    }
}
