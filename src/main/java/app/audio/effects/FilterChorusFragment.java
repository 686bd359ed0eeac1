/*
 * Builds the chorus effect panel: six arc seek bars for the chorus parameters and a preset list,
 * all seeded from the shared filter held by the application's work queue. onCreateView inflates
 * the layout, wires each bar to a listener, fills the preset list and picks the selected row from
 * the filter's chorus state. It then pushes the filter's chorus values onto the bars through
 * applyInfo. The static toProgress and toValue convert between a parameter value on a 0..max scale
 * and a 0..100 bar position.
 */
package app.audio.effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import backend.AudioSink;

import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMFilter;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.ArcDetailSeekBar;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import app.ui.widget.ReverbNameResolver;

import java.util.ArrayList;
import java.util.List;

import prefs.PresetSelectListener;

public  class FilterChorusFragment extends Fragment {

    /**
     * These are assigned in onCreateView and are null before it runs, so setControlsEnabled and
     * applyInfo must not be called earlier.
     */
    public ArcDetailSeekBar wetDrySeekBar,feedbackSeekBar,depthSeekBar,minModSeekBar,rateSeekBar,
            phaseSeekBar;

    public FilterPresetView presetView;
    public static final int DEFAULT_PRESET = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_chorus,container,false);

        wetDrySeekBar = view.findViewById(R.id.wetdry);
        wetDrySeekBar.titleView.setText(R.string.TFChorus_Parm_WetDry);
        // Tags 0 through 5 give the six bars distinct indices in this order, and every bar gets
        // the same kind of listener through bindListener.
        wetDrySeekBar.setTag(0);
        bindListener(wetDrySeekBar);

        feedbackSeekBar = view.findViewById(R.id.feedback);
        feedbackSeekBar.titleView.setText(R.string.TFChorus_Parm_FeedBack);
        feedbackSeekBar.setTag(1);
        bindListener(feedbackSeekBar);

        depthSeekBar = view.findViewById(R.id.depth);
        depthSeekBar.titleView.setText(R.string.TFChorus_Parm_Depth);
        depthSeekBar.setTag(2);
        bindListener(depthSeekBar);

        minModSeekBar = view.findViewById(R.id.mode);
        minModSeekBar.titleView.setText(R.string.TFChorus_Parm_MinMod);
        minModSeekBar.setTag(3);
        bindListener(minModSeekBar);

        rateSeekBar = view.findViewById(R.id.rate);
        rateSeekBar.titleView.setText(R.string.TFChorus_Parm_Rate);
        rateSeekBar.setTag(4);
        bindListener(rateSeekBar);

        phaseSeekBar = view.findViewById(R.id.phase);
        phaseSeekBar.titleView.setText(R.string.TFChorus_Parm_Sphase);
        phaseSeekBar.setTag(5);
        bindListener(phaseSeekBar);

        presetView = view.findViewById(R.id.filterPresetView);
        getString(R.string.TFChorus_Preset1);
        getString(R.string.TFChorus_Preset2);
        getString(R.string.TFChorus_Preset3);
        getString(R.string.TFChorus_Preset4);
        getString(R.string.TFChorus_Preset5);

        List<RMChorusFilterInfo> presets = new ArrayList<>();
        // These are the engine's built-in chorus presets, in the order they will appear after the
        // two fixed rows.
        RMChorusFilterInfo[] cs = RMFilter.getChorusPresets();
        for (int a = 0;a < cs.length; a++) {
            presets.add(cs[a]);
        }

        // Row layout: row 0 turns the chorus off, row 1 is the user setting, and built-in preset k
        // sits at row k + 2. The selection code below relies on that offset.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(requireContext().getString(R.string.Chorus_Close));
        strings.add(requireContext().getString(R.string.TFChorusFilter_UserSetting));
        for (int a = 0;a < presets.size(); a++) {
            RMChorusFilterInfo info = presets.get(a);
            String name = info.name;
            // Each preset's name is turned into a string resource id by ReverbNameResolver, so the
            // label shown comes from resources rather than from the raw name.
            String value = requireContext().getString(ReverbNameResolver.getResourceIdByName(name));
            strings.add(value);
        }
        presetView.setData(strings);
        presetView.presetSelectListener = new PresetSelectListener(26,this);

        RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
        // A disabled chorus selects the off row and disables every bar. When filter.isDefault(1)
        // holds, the user-setting row is chosen instead.
        if (!filter.chorusEnabled) {
            presetView.setSelectIndex(0);
            setControlsEnabled(false);
        } else if (filter.isDefault(1)) {
            presetView.setSelectIndex(1);
            setControlsEnabled(true);
        } else {
            // Otherwise look for a matching built-in preset. On -1 no row is selected, and the
            // bars keep whatever enabled state the layout gave them.
            int i = filter.findPresetIndex(1);
            if (i != -1) {
                // A preset found at index 2 is shown at row 4 because of the two fixed rows.
                presetView.setSelectIndex(i + 2);
                setControlsEnabled(true);
                presetView.recyclerView.scrollToPosition(i);
            }
        }

        // Falls back to lastChorus when the filter has no current chorus info; applyInfo
        // dereferences its argument, so the result must not be null.
        applyInfo(filter.chorusInfo == null ? filter.lastChorus : filter.chorusInfo);
        return view;
    }

    /**
     * Attaches a new AudioSink to the bar, built from this fragment, the bar itself and the code
     * 29.
     */
    public final void bindListener(ArcDetailSeekBar b) {
        b.setOnChangeListener(new AudioSink(this,b,29));
    }

    /**
     * Toggles all six bars together; the preset list is left untouched.
     */
    public final void setControlsEnabled(boolean a) {
        wetDrySeekBar.setEnabled(a);
        feedbackSeekBar.setEnabled(a);
        depthSeekBar.setEnabled(a);
        minModSeekBar.setEnabled(a);
        rateSeekBar.setEnabled(a);
        phaseSeekBar.setEnabled(a);
    }
    
    /**
     * Clamps value into 0..max, scales it to a percentage and truncates toward zero. For example,
     * 0.98 with max 1.96 gives 50, 5 with max 20 gives 25, and -3 gives 0. A max of 0 makes 0/0,
     * which casts to 0.
     */
    public static int toProgress(float value, float max) {
        final float maxMilis = max - 0;
        final float progressValue = Math.min(max, Math.max(0, value));
        return (int) (100 * progressValue / maxMilis);
    }

    /**
     * Inverse of toProgress: progress is clamped to 0..100 and mapped linearly onto 0..max, so
     * progress 25 with max 360 gives 90. Because toProgress truncates, a round trip can land
     * slightly low, as 0.5 with max 1.96 becomes 25 and then 0.49.
     */
    public static float toValue(float max, int progress) {
        final float maxMilis = max - 0;
        final float progressValue = Math.min(100, Math.max(0, progress)) / 100f;
        return maxMilis * progressValue;
    }

    /**
     * Each chorus field is mapped onto its bar with its own upper bound, so values above that
     * bound show as a full bar and negative ones as an empty bar.
     */
    public final void applyInfo(RMChorusFilterInfo info) {
        int progress = toProgress(info.drywet,2);
        this.wetDrySeekBar.setProgress(progress);

        progress = toProgress(info.feedback,1.96f);
        this.feedbackSeekBar.setProgress(progress);

        progress = toProgress(info.depth,20);
        this.depthSeekBar.setProgress(progress);

        progress = toProgress(info.minmod,20);
        this.minModSeekBar.setProgress(progress);

        progress = toProgress(info.rate,16);
        this.rateSeekBar.setProgress(progress);

        progress = toProgress(info.sphase, 360);
        this.phaseSeekBar.setProgress(progress);
    }
}
