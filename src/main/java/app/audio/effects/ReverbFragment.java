/*
 * Builds the reverb settings screen: nine parameter sliders share one SeekBarChangeHandler, a
 * preset list sits above them, and the initial state comes from the app work queue's filter. Each
 * slider's tag tells the shared handler which parameter changed. The preset list puts "off" and
 * "user setting" ahead of the library presets, so preset indices are offset by two. Both
 * setControlsEnabled and applyFilterInfo assume onCreateView has already assigned every bar.
 */
package app.audio.effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.DetailSeekBar;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import app.ui.action.SeekBarChangeHandler;
import prefs.PresetSelectListener;
import app.ui.widget.ReverbNameResolver;

import java.util.ArrayList;

public class ReverbFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	public DetailSeekBar roomSizeBar;
	public DetailSeekBar preDelayBar;
	public DetailSeekBar reverberanceBar;
	public DetailSeekBar hfDampingBar;
	public DetailSeekBar toneLowBar;
	public DetailSeekBar toneHighBar;
	public DetailSeekBar wetGainBar;
	public DetailSeekBar dryGainBar;
	public DetailSeekBar stereoWidthBar;
	public FilterPresetView presetView;

	/**
	 * Dereferences all nine bars, so calling this before onCreateView throws NullPointerException;
	 * it disables the sliders only when the "off" row is selected.
	 */
	public final void setControlsEnabled(boolean enabled) {
		roomSizeBar.setEnabled(enabled);
		preDelayBar.setEnabled(enabled);
		reverberanceBar.setEnabled(enabled);
		hfDampingBar.setEnabled(enabled);
		toneLowBar.setEnabled(enabled);
		toneHighBar.setEnabled(enabled);
		wetGainBar.setEnabled(enabled);
		dryGainBar.setEnabled(enabled);
		stereoWidthBar.setEnabled(enabled);
	}

	/**
	 * Each float field is cast to int, which truncates toward zero, so a wet gain of −3.7 shows as
	 * −3.
	 */
	public final void applyFilterInfo(RMReverbFilterInfo info) {
		roomSizeBar.setProgress((int) info.mRoomSize);
		preDelayBar.setProgress((int) info.mPreDelay);
		reverberanceBar.setProgress((int) info.mReverberance);
		hfDampingBar.setProgress((int) info.mHfDamping);
		toneLowBar.setProgress((int) info.mToneLow);
		toneHighBar.setProgress((int) info.mToneHigh);
		wetGainBar.setProgress((int) info.mWetGain);
		dryGainBar.setProgress((int) info.mDryGain);
		stereoWidthBar.setProgress((int) info.mStereoWidth);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// One handler serves all nine sliders; busy starts false and owner lets it call back into
		// this fragment.
		var listener = new SeekBarChangeHandler();
		listener.owner = this;
		listener.busy = false;

		var view = inflater.inflate(R.layout.fragment_filter_reverb, container,
			false);

		roomSizeBar = view.findViewById(R.id.roomSize);
		roomSizeBar.titleView.setText(R.string.Reverb_RoomSize);
		roomSizeBar.seekBar.setMax(100f);
		roomSizeBar.seekBar.setMin(0);
		// Tags 0–8 identify the parameter for the shared handler, so reassigning a tag changes
		// which parameter that slider edits.
		roomSizeBar.seekBar.setTag(0);
		roomSizeBar.seekBar.setOnRMSeekBarChangeListener(listener);

		preDelayBar = view.findViewById(R.id.preDealy);
		preDelayBar.titleView.setText(R.string.Reverb_Delay);
		preDelayBar.seekBar.setMax(200f);
		preDelayBar.seekBar.setMin(0);
		preDelayBar.seekBar.setTag(1);
		preDelayBar.seekBar.setOnRMSeekBarChangeListener(listener);

		reverberanceBar = view.findViewById(R.id.reverberrance);
		reverberanceBar.titleView.setText(R.string.Reverb_Reverberance);
		reverberanceBar.seekBar.setMax(100f);
		reverberanceBar.seekBar.setMin(0);
		reverberanceBar.seekBar.setTag(2);
		reverberanceBar.seekBar.setOnRMSeekBarChangeListener(listener);

		hfDampingBar = view.findViewById(R.id.hfDamping);
		hfDampingBar.titleView.setText(R.string.Reverb_HfDamping);
		hfDampingBar.seekBar.setMax(100f);
		hfDampingBar.seekBar.setMin(0);
		hfDampingBar.seekBar.setTag(3);
		hfDampingBar.seekBar.setOnRMSeekBarChangeListener(listener);

		toneLowBar = view.findViewById(R.id.toneLow);
		toneLowBar.titleView.setText(R.string.Reverb_ToneLow);
		toneLowBar.seekBar.setMax(100f);
		toneLowBar.seekBar.setMin(0);
		toneLowBar.seekBar.setTag(4);
		toneLowBar.seekBar.setOnRMSeekBarChangeListener(listener);

		toneHighBar = view.findViewById(R.id.toneHigh);
		toneHighBar.titleView.setText(R.string.Reverb_ToneHigh);
		toneHighBar.seekBar.setMax(100f);
		toneHighBar.seekBar.setMin(0);
		toneHighBar.seekBar.setTag(5);
		toneHighBar.seekBar.setOnRMSeekBarChangeListener(listener);

		wetGainBar = view.findViewById(R.id.wetgain);
		wetGainBar.titleView.setText(R.string.Reverb_WetGain);
		wetGainBar.seekBar.setMax(10f);
		// Both gain sliders span −20 to 10, the only ranges here that go below zero.
		wetGainBar.seekBar.setMin(-20f);
		wetGainBar.seekBar.setTag(6);
		wetGainBar.seekBar.setOnRMSeekBarChangeListener(listener);

		dryGainBar = view.findViewById(R.id.drygain);
		dryGainBar.titleView.setText(R.string.Reverb_DryGain);
		dryGainBar.seekBar.setMax(10f);
		dryGainBar.seekBar.setMin(-20f);
		dryGainBar.seekBar.setTag(7);
		dryGainBar.seekBar.setOnRMSeekBarChangeListener(listener);

		stereoWidthBar = view.findViewById(R.id.strereoWidth);
		stereoWidthBar.titleView.setText(R.string.Reverb_StereoWidth);
		stereoWidthBar.seekBar.setMax(100f);
		stereoWidthBar.seekBar.setMin(0);
		stereoWidthBar.seekBar.setTag(8);
		stereoWidthBar.seekBar.setOnRMSeekBarChangeListener(listener);

		presetView = view.findViewById(R.id.filterPresetView);
		getString(R.string.Reverb_Vocal_I);
		getString(R.string.Reverb_Vocal_II);
		getString(R.string.Reverb_Bathroom);
		getString(R.string.Reverb_Small_Room_Bright);
		getString(R.string.Reverb_Small_Room_Dark);
		getString(R.string.Reverb_Medium_Room);
		getString(R.string.Reverb_Large_Room);
		getString(R.string.Reverb_Church_Hall);
		getString(R.string.Reverb_Cathedral);

		var presetInfos = new ArrayList();
		RMReverbFilterInfo[] arr;
		// The preset order from the library fixes both the row order and the offset used by
		// findPresetIndex below.
		arr = RMFilter.getReverbPresets();

		for (int i = 0; i < arr.length; ++i){
			 presetInfos.add(arr[i]);
		 }

		// The first two entries are "off" and the user setting, followed by the built-in presets
 		ArrayList<String> list = new ArrayList<>();
		list.add(requireContext().getString(R.string.Reverb_Close));
		list.add(requireContext().getString(R.string.ReverbFilter_UserSetting));

		int c = 0;
		while (c < presetInfos.size()) {
			RMReverbFilterInfo filterInfo = (RMReverbFilterInfo)presetInfos.get(c);
	         // The library preset's own name is mapped to a string resource, so the displayed
	         // title is localised instead of shown raw.
	         int name = ReverbNameResolver.getResourceIdByName(filterInfo.name);
			 String str = requireContext().getString(name);
	 		 list.add(str);
			 c = c + 1;
		}

		presetView.setData(list);
		presetView.presetSelectListener = new PresetSelectListener(27, this);

		var filter = EZAlbeTiaAPP.instance.workQueue.getFilter();

		// Disabled reverb always selects row 0. Otherwise a filter matching the default selects
		// the user-setting row, and any other case looks for a matching preset.
		if(filter.reverbEnabled == false) {
			presetView.setSelectIndex(0);
			setControlsEnabled(false);
		} else if (filter.isDefault(0)) {
			presetView.setSelectIndex(1);
			setControlsEnabled(true);
		}else{
			int i = filter.findPresetIndex(0);
			// When no preset matches (−1), no row is selected here and the sliders keep their
			// current enabled state.
			if(i != -1){
				// Preset entries start after the "off" and user setting entries
				presetView.setSelectIndex(i+2);
				setControlsEnabled(true);
				presetView.recyclerView.scrollToPosition(i);
			}
		}


		// When reverb is off, reverbInfo may be null, so the sliders fall back to the last reverb
		// values; applyFilterInfo dereferences the result, so at least one of the two must be
		// non-null.
		RMReverbFilterInfo reverbInfo = (filter.reverbInfo != null) ? filter.reverbInfo : filter.lastReverb;
		applyFilterInfo(reverbInfo);

		return view;
	}
}
