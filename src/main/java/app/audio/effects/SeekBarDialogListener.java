/*
 * Serves two unrelated listener roles, depending on what target is. As a setting callback it
 * dismisses a progress HUD on cancel or selection. As a seek bar listener it turns user drags into
 * pitch changes on a PitchDialog.
 */
package app.audio.effects;

import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;
import com.midatia.ezaudiocut_android.ui.common.SeekBarListener;
import com.midatia.ezaudiocut_android.ui.setting.SettingCallback;

import app.bravinix.touch.ControlCallback;

public final class SeekBarDialogListener implements SeekBarListener, SettingCallback {

    public Object flag;

    public Object target;

    /**
     * flag must be null or a Boolean, or the cast throws.
     */
    public final boolean isFlagSet() {
        return (Boolean) flag != null;
    }
    
    public SeekBarDialogListener(Object v, Object ta) {
        this.flag = v;
        this.target = ta;
    }
    
    public SeekBarDialogListener() {

    }
    
    @Override
    public final void onCancel() {
        ((com.kaopiz.kprogresshud.KProgressHUD)target).dismiss();
    }
    
    @Override
    public final void onSelected(boolean append) {
        ((com.kaopiz.kprogresshud.KProgressHUD)target).dismiss();
    }

    @Override
    public final void onDragStop() {

    }

    @Override
    public final void onDragStart() {

    }
    
    @Override
    public final void onValueChanged(RMSeekBar a, float value, boolean fromUser) {
        // Only changes reported as coming from the user are applied; all others are ignored.
        if (fromUser) {
            PitchDialog pitchDialog = (PitchDialog) target;
            // The slider value is read as a percentage truncated to int, so 150.7 gives ratio 1.5.
            // semitones is clamped to ±12 but ratio is kept as computed, so the two can disagree
            // at the ends of the range.
            int p = (int)value;
            float ratio = p / 100f;
            pitchDialog.semitones = Math.max(-12, Math.min(12, PitchDialog.toSemitones(ratio)));
            pitchDialog.ratio = ratio;
            pitchDialog.updateLabels();
            final ControlCallback l = pitchDialog.listener;
            if (l != null) {
                l.onChanged(pitchDialog.ratio);
            }
        }

    }
}
