package app.audio.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.A_2;

import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.DetailSeekBar;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import app.ui.action.SeekBarChangeHandler;
import preset.PresetSelectListener;
import util.ReverbNameResolver;

import java.util.ArrayList;

/**
 * Reverb settings screen: nine sliders, each tagged 0..8 so the single shared change handler can
 * tell which parameter moved.
 */
public class ReverbFragment extends A_2 {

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
	 * Called with false when reverb is off so the sliders cannot be changed while the preset list
	 * shows the off entry.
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
	 * Field values are truncated to int, so fractional settings show rounded toward zero on the
	 * sliders.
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
	public final View x(LayoutInflater inflater, ViewGroup container) {
		var listener = new SeekBarChangeHandler();
		listener.owner = this;
		// The handler starts inactive so the setProgress calls during setup are not treated as
		// user edits.
		listener.active = false;

		var view = inflater.inflate(R.layout.fragment_filter_reverb, container,
			false);

		roomSizeBar = view.findViewById(R.id.roomSize);
		roomSizeBar.titleView.setText(R.string.Reverb_RoomSize);
		// Each setMax/setMin pair defines the slider's value range; gains run -20..10 while the
		// rest start at 0.
		roomSizeBar.slider.setMax(100f);
		roomSizeBar.slider.setMin(0);
		// Tag order must match the order the change handler expects; changing a tag redirects that
		// slider's edits.
		roomSizeBar.slider.setTag(0);
		roomSizeBar.slider.setOnRMSeekBarChangeListener(listener);

		preDelayBar = view.findViewById(R.id.preDealy);
		preDelayBar.titleView.setText(R.string.Reverb_Delay);
		preDelayBar.slider.setMax(200f);
		preDelayBar.slider.setMin(0);
		preDelayBar.slider.setTag(1);
		preDelayBar.slider.setOnRMSeekBarChangeListener(listener);

		reverberanceBar = view.findViewById(R.id.reverberrance);
		reverberanceBar.titleView.setText(R.string.Reverb_Reverberance);
		reverberanceBar.slider.setMax(100f);
		reverberanceBar.slider.setMin(0);
		reverberanceBar.slider.setTag(2);
		reverberanceBar.slider.setOnRMSeekBarChangeListener(listener);

		hfDampingBar = view.findViewById(R.id.hfDamping);
		hfDampingBar.titleView.setText(R.string.Reverb_HfDamping);
		hfDampingBar.slider.setMax(100f);
		hfDampingBar.slider.setMin(0);
		hfDampingBar.slider.setTag(3);
		hfDampingBar.slider.setOnRMSeekBarChangeListener(listener);

		toneLowBar = view.findViewById(R.id.toneLow);
		toneLowBar.titleView.setText(R.string.Reverb_ToneLow);
		toneLowBar.slider.setMax(100f);
		toneLowBar.slider.setMin(0);
		toneLowBar.slider.setTag(4);
		toneLowBar.slider.setOnRMSeekBarChangeListener(listener);

		toneHighBar = view.findViewById(R.id.toneHigh);
		toneHighBar.titleView.setText(R.string.Reverb_ToneHigh);
		toneHighBar.slider.setMax(100f);
		toneHighBar.slider.setMin(0);
		toneHighBar.slider.setTag(5);
		toneHighBar.slider.setOnRMSeekBarChangeListener(listener);

		wetGainBar = view.findViewById(R.id.wetgain);
		wetGainBar.titleView.setText(R.string.Reverb_WetGain);
		wetGainBar.slider.setMax(10f);
		wetGainBar.slider.setMin(-20f);
		wetGainBar.slider.setTag(6);
		wetGainBar.slider.setOnRMSeekBarChangeListener(listener);

		dryGainBar = view.findViewById(R.id.drygain);
		dryGainBar.titleView.setText(R.string.Reverb_DryGain);
		dryGainBar.slider.setMax(10f);
		dryGainBar.slider.setMin(-20f);
		dryGainBar.slider.setTag(7);
		dryGainBar.slider.setOnRMSeekBarChangeListener(listener);

		stereoWidthBar = view.findViewById(R.id.strereoWidth);
		stereoWidthBar.titleView.setText(R.string.Reverb_StereoWidth);
		stereoWidthBar.slider.setMax(100f);
		stereoWidthBar.slider.setMin(0);
		stereoWidthBar.slider.setTag(8);
		stereoWidthBar.slider.setOnRMSeekBarChangeListener(listener);

		presetView = view.findViewById(R.id.filterPresetView);
		l(R.string.Reverb_Vocal_I);
		l(R.string.Reverb_Vocal_II);
		l(R.string.Reverb_Bathroom);
		l(R.string.Reverb_Small_Room_Bright);
		l(R.string.Reverb_Small_Room_Dark);
		l(R.string.Reverb_Medium_Room);
		l(R.string.Reverb_Large_Room);
		l(R.string.Reverb_Church_Hall);
		l(R.string.Reverb_Cathedral);

		var presetInfos = new ArrayList();
		RMReverbFilterInfo[] arr;
		// Preset list entries follow the order of this array, so indexes from findPresetIndex line
		// up with list position minus two.
		arr = RMFilter.getReverbPresets();

		for (int i = 0; i < arr.length; ++i){
			 presetInfos.add(arr[i]);
		 }

		// The first two entries are "off" and the user setting, followed by the built-in presets
 		ArrayList<String> list = new ArrayList<>();
		list.add(k().getString(R.string.Reverb_Close));
		list.add(k().getString(R.string.ReverbFilter_UserSetting));

		int c = 0;
		while (c < presetInfos.size()) {
			RMReverbFilterInfo filterInfo = (RMReverbFilterInfo)presetInfos.get(c);
	         // Each preset name is mapped to a string resource so the list shows localised titles.
	         int name = ReverbNameResolver.resolve(filterInfo.name);
			 String str = k().getString(name);
	 		 list.add(str);
			 c = c + 1;
		}

		presetView.setData(list);
		presetView.selectListener = new PresetSelectListener(27, this);

		var filter = EZAlbeTiaAPP.instance.audioEngine.getFilter();

		// Selection order: off wins, then the user setting when the filter equals its default,
		// otherwise a matching built-in preset.
		if(filter.reverbEnabled == false) {
			presetView.setSelectIndex(0);
			setControlsEnabled(false);
		} else if (filter.isDefault(0)) {
			presetView.setSelectIndex(1);
			setControlsEnabled(true);
		}else{
			// When no preset matches, -1 leaves the selection and enabled state untouched.
			int i = filter.findPresetIndex(0);
			if(i != -1){
				// Preset entries start after the "off" and user setting entries
				presetView.setSelectIndex(i+2);
				setControlsEnabled(true);
				presetView.list.b0(i);
			}
		}


		// Falls back to the default reverb values when no reverb info has been set, so the sliders
		// always get a value.
		RMReverbFilterInfo reverbInfo = (filter.reverbInfo != null) ? filter.reverbInfo : filter.defaultReverb;
		applyFilterInfo(reverbInfo);

		return view;
	}
}
