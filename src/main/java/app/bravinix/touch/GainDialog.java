package app.bravinix.touch;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.RMMicSimilatorView;
import com.midatia.ezaudiocut_android.ui.filter.RMSwitchTitleView;
import com.midatia.ezaudiocut_android.ui.filter.RMVUMeter;
import com.midatia.ezaudiocut_android.ui.filter.RMVolGainTitleSliderView;

import backend.AudioSink;

import prefs.PresetSelectListener;

import helper.ActivityHelper;

/**
 * The microphone dialog — input device title, the two VU meters, the
 * volume-gain slider, a switch that toggles monitoring of the mic through the
 * output, and the mic simulator. Views are bound as soon as the content view
 * is added.
 */
public final class GainDialog extends Dialog {

    // Bound by initViews().
    public TextView micTitleText;
    public RMVUMeter leftMeter;
    public RMVUMeter rightMeter;
    public RMVolGainTitleSliderView gainSlider;
    public RMSwitchTitleView switchView;
    public RMMicSimilatorView simulatorView;

    /** Formats a dB gain the way the slider title shows it (" +x.xdB"/" -x.xdB"). */
    public static String formatGain(float gain) {
        // Zero and positive gains get an explicit plus, e.g. 0 gives " +0.0dB" and -3.5 gives "
        // -3.5dB". String.format uses the default locale, so the decimal mark may be a comma.
        if (gain >= 0) {
            return String.format(" +%.1fdB", gain);
        }
        return String.format(" %.1fdB", gain);
    }

    /** Binds the dialog's views and wires their change listeners. */
    public final void initViews() {
        micTitleText = (TextView) findViewById(R.id.micTitleID);
        leftMeter = (RMVUMeter) findViewById(R.id.leftVUID);
        rightMeter = (RMVUMeter) findViewById(R.id.rightVUID);
        gainSlider = (RMVolGainTitleSliderView) findViewById(R.id.seekBarID);
        switchView = (RMSwitchTitleView) findViewById(R.id.switchViewID);
        simulatorView = (RMMicSimilatorView) findViewById(R.id.micSimulaterID);

        // Restore the input title and the volume-gain slider position from the
        // persisted dB gain (0 dB default).
        String inputDevice = getContext().getString(R.string.inputdevice)
                + ": ";
        micTitleText.setText(inputDevice);
        float savedGain = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences)
                .getFloat("micphoneGainDB", 0.0F);
        String inputGain = getContext().getString(R.string.inputgain)
                + ": ";
        gainSlider.title.setText(ActivityHelper.newBuilder(inputGain).append(formatGain(savedGain)).toString());

        // 0 dB sits at 2/3 of the slider; cuts scale below it, boosts fill the rest.
        double abs = Math.abs(savedGain);
        // Gains within 0.00001 of zero sit exactly at 2/3. Examples: -6 dB gives about 0.334 and
        // +6 dB gives about 0.799. Position 1.0 is reached near +10.9 dB.
        float pos = (abs <= 0.00001) ? 0.6666666f
                : ((savedGain < 0)
                ? (float) (0.6666666 * Math.pow(10, savedGain / 20))
                : (float) (0.6666666 + (float) (Math.pow(10, savedGain / 20) - 1) * 0.6666666 / 5));
        gainSlider.slider.setProgress(pos);
        gainSlider.slider.setListener(new AudioSink(this, inputGain, 27));

        // Restore the saved "monitor device" switch state.
        String monitorDevice = getContext().getString(R.string.monitor_device)
                + ": ";
        switchView.titleView.setTextSize(14f);
        switchView.titleView.setText(monitorDevice);
        boolean monitorEnabled = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences)
                .getBoolean("isMicphoneOut", false);
        // Monitoring stays off without an external audio device.
        if (!EZAlbeTiaAPP.hasExternalAudioDevice()) {
            monitorEnabled = false;
        }
        // A saved "on" is shown as off when no external device is present, but the preference
        // itself is not rewritten here. The listener is attached only after this call, so
        // restoring never fires it.
        switchView.toggle.setChecked(monitorEnabled);
        switchView.toggle.setOnCheckedChangeListener(new MicSwitchListener(this, 0));
        simulatorView.setLisener(new PresetSelectListener(24, this));
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        // Views are bound only through addContentView. A dialog filled by setContentView alone
        // never gets initViews.
        initViews();
    }

    public GainDialog(Context context, int theme) {
        super(context, theme);
    }
}
