package app.bravinix.touch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.RMMicSimilatorView;

import prefs.PresetSelectListener;

/**
 * Two CompoundButton.OnCheckedChangeListeners, told apart by [kind]:
 *
 *  - kind 0 — the "monitor through output" switch inside [GainDialog]: require
 *    an external audio device (else revert + toast), persist the
 *    `isMicphoneOut` flag and notify consumers via `MIC_MONITOR_STATUS_CHANGE`.
 *  - kind 1 — the "mic simulator" switch inside [RMMicSimilatorView]: persist the
 *    `MicSimulatorEnable` flag, enable/dim the channel group, and notify the view.
 *
 * The target depends on the kind (GainDialog vs RMMicSimilatorView), hence the
 * untyped KeyEvent.Callback target.
 */
public final class MicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    // 0 = monitor switch (target: GainDialog), 1 = mic simulator switch (target: RMMicSimilatorView)
    public final int kind;
    public final KeyEvent.Callback target;

    public MicSwitchListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                if (isChecked) {
                    GainDialog gainDialog = (GainDialog) target;
                    if (!EZAlbeTiaAPP.hasExternalAudioDevice()) {
                        isChecked = false;
                        // setChecked(false) re-enters this listener with false, which stores and
                        // broadcasts before this call goes on to do the same.
                        compoundButton.setChecked(false);
                        String tips = gainDialog.getContext().getString(R.string.monitor_notice);
                        Toast.makeText(gainDialog.getContext(), tips, Toast.LENGTH_SHORT).show();
                    }
                }
                PresetSelectListener preference = EZAlbeTiaAPP.instance.prefsManager;
                SharedPreferences.Editor prefs = ((SharedPreferences) preference.preferences).edit();
                prefs.putBoolean("isMicphoneOut", isChecked);
                // commit writes synchronously, so the stored value is on disk before the broadcast
                // goes out.
                prefs.commit();
                GainDialog externalAudioDevicenotice = (GainDialog) target;
                // The intent carries no extras; receivers must read isMicphoneOut themselves.
                Intent intent = new Intent("MIC_MONITOR_STATUS_CHANGE");
                externalAudioDevicenotice.getContext().sendBroadcast(intent);
                return;
            // Any kind other than 0 is treated as the simulator switch, so target must be an
            // RMMicSimilatorView.
            default:
                PresetSelectListener pref = EZAlbeTiaAPP.instance.prefsManager;
                SharedPreferences.Editor editor = ((SharedPreferences) pref.preferences).edit();
                editor.putBoolean("MicSimulatorEnable", isChecked);
                editor.commit();
                RMMicSimilatorView similiator = (RMMicSimilatorView) target;
                similiator.leftButton.setEnabled(isChecked);
                similiator.rightButton.setEnabled(isChecked);
                // A disabled simulator dims its channel group to 60% opacity.
                float alpha = 1f;
                if (!isChecked) {
                    alpha = 0.6f;
                }
                similiator.segmentedGroup.setAlpha(alpha);
                similiator.notifyStatusChanged();
        }
    }
}
