/*
 * A settings panel for a microphone simulator: a switch turns it on or off, and a two-button
 * segmented control picks left or right. Its starting state comes from the app's shared
 * preferences, and listeners attached at the end of init react to user changes.
 * notifyStatusChanged broadcasts a status-change intent through the dialog that owns the listener.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import app.bravinix.touch.GainDialog;
import app.bravinix.touch.MicSwitchListener;

import effects.MicSimulatorListener;
import app.audio.effects.FilterGroupCheckListener;

import prefs.PresetSelectListener;

public class RMMicSimilatorView extends LinearLayout {
    public SegmentedGroup segmentedGroup;
    public MicSimulatorListener listener;
    public RadioButton leftButton;
    public RadioButton rightButton;
    public RMSwitchTitleView switchTitle;

    public RMMicSimilatorView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_mic_similator, this, true);
        RMSwitchTitleView switchTitleView = (RMSwitchTitleView) findViewById(R.id.micSimulatorSwitch);
        this.switchTitle = switchTitleView;
        switchTitleView.titleView.setText(R.string.force_use_single_channel);
        this.segmentedGroup = (SegmentedGroup) findViewById(R.id.micSimulatorGroupID);
        this.leftButton = (RadioButton) findViewById(R.id.micSimulatorLLID);
        this.rightButton = (RadioButton) findViewById(R.id.micSimulatorRRID);
        // Defaults to off when the key is missing. When off, the segment group is dimmed to 0.6
        // alpha and both buttons are disabled.
        boolean enabled = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("MicSimulatorEnable", false);
        int tintColor = ContextCompat.getColor(getContext(), R.color.coloriOSBule);
        this.segmentedGroup.setTintColor(tintColor);
        this.segmentedGroup.setAlpha(enabled ? 1.0f : 0.6f);
        this.switchTitle.toggle.setChecked(enabled);
        // Attached after setChecked, so restoring the stored state does not fire this listener.
        this.switchTitle.toggle.setOnCheckedChangeListener(new MicSwitchListener(this, 1));
        int checkedId = R.id.micSimulatorLLID;
        // SimulatorType 1 selects the right button; 0, a missing key or any other value selects
        // the left.
        if (((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getInt("SimulatorType", 0) == 1) {
            checkedId = R.id.micSimulatorRRID;
        }
        this.leftButton.setEnabled(enabled);
        this.rightButton.setEnabled(enabled);
        this.segmentedGroup.check(checkedId);
        // Attached only after check, so the initial selection does not reach this listener.
        this.segmentedGroup.setOnCheckedChangeListener(new FilterGroupCheckListener(this, 1));
    }

    public final void notifyStatusChanged() {
        // Does nothing until setLisener has supplied a listener.
        if (this.listener != null) {
            ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("MicSimulatorEnable", false);
            ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getInt("SimulatorType", 0);
            // The listener must be a PresetSelectListener whose owner is a GainDialog; any other
            // type throws ClassCastException here.
            Dialog dialog = (GainDialog) ((PresetSelectListener) this.listener).owner;
            Intent intent = new Intent("MIC_SIMULTOR_STATUS_CHANGE");
            // Sent through the dialog's context, so receivers registered for this action learn
            // that the simulator state changed.
            dialog.getContext().sendBroadcast(intent);
        }
    }

    public void setLisener(MicSimulatorListener listener) {
        this.listener = listener;
    }

    public RMMicSimilatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RMMicSimilatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }
}
