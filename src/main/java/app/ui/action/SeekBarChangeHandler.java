package app.ui.action;

import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;
import com.midatia.ezaudiocut_android.ui.common.SeekBarListener;

import app.audio.effects.ReverbFragment;

/**
 * The reverb sliders' listener: owner is the ReverbFragment, and busy is set while no drag is in
 * progress.
 */
public final class SeekBarChangeHandler
implements SeekBarListener {
    public Object owner;
    public boolean busy;

    public SeekBarChangeHandler(Object owner, boolean busy) {
        this.owner = owner;
        this.busy = busy;
    }

    public SeekBarChangeHandler() {
    }

    @Override
    public final void onDragStart() {
        this.busy = false;
    }

    @Override
    public final void onDragStop() {
        this.busy = true;
    }

    @Override
    public final void onValueChanged(RMSeekBar bar, float value, boolean fromUser) {
        // Only user changes are applied. The seek bar's tag picks the parameter, from 0 (room
        // size) to 8 (stereo width). Other tags change nothing but still reapply the settings.
        if (fromUser) {
            ReverbFragment fragment = (ReverbFragment) this.owner;
            int index = (Integer) bar.getTag();
            int intValue = (int) value;
            RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
            RMReverbFilterInfo info = filter.lastReverb;
            // At selection index 2 or above, the current reverbInfo is copied into lastReverb
            // and the selection moves to 1, so the edit starts from the current values.
            if (fragment.presetView.getSelectIndex() >= 2) {
                info.copyValueFrom(filter.reverbInfo);
                fragment.presetView.setSelectIndex(1);
            }
            fragment.presetView.recyclerView.scrollToPosition(0);
            switch (index) {
                default: {
                    break;
                }
                case 8: {
                    info.mStereoWidth = intValue;
                    break;
                }
                case 7: {
                    info.mDryGain = intValue;
                    break;
                }
                case 6: {
                    info.mWetGain = intValue;
                    break;
                }
                case 5: {
                    info.mToneHigh = intValue;
                    break;
                }
                case 4: {
                    info.mToneLow = intValue;
                    break;
                }
                case 3: {
                    info.mHfDamping = intValue;
                    break;
                }
                case 2: {
                    info.mReverberance = intValue;
                    break;
                }
                case 1: {
                    info.mPreDelay = intValue;
                    break;
                }
                case 0: {
                    info.mRoomSize = intValue;
                    break;
                }
            }
            fragment.applyFilterInfo(info);
            // info is filter.lastReverb, so after this the filter's reverbInfo and
            // lastReverb are the same object.
            filter.reverbInfo = info;
            filter.updateReverb();
        }
    }

}
