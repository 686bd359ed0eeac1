package editor;

import app.audio.effects.PitchDialog;
import app.bravinix.touch.ControlCallback;

import com.midatia.core.RMFilter;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Hears the pitch dialog opened from the process menu and sets the editor's filter: kind 0 its
 * pitch, 1 its stretch (tempo), 2 its gain. Tempo and gain show their own name and ratio.
 */
public final class FilterValueCallback implements ControlCallback {
    public final BraviNixActivity activity;
    public final PitchDialog dialog;
    public final int kind;

    public FilterValueCallback(BraviNixActivity activity, PitchDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    public final float value() {
        RMFilter filter = activity.filter;
        // Any kind other than 0 or 1 reads gain, as onChanged writes gain for them.
        return kind == 0 ? filter.pitch : kind == 1 ? filter.stretch : filter.gain;
    }

    @Override
    public final void onChanged(float ratio) {
        RMFilter filter = activity.filter;
        // Every field change is followed by its own update call on the filter.
        if (kind == 0) {
            filter.pitch = ratio;
            filter.updatePitch();
        } else if (kind == 1) {
            filter.stretch = ratio;
            filter.updateStretch();
        } else {
            filter.gain = ratio;
            filter.updateGain();
        }
        // The title is rebuilt from dialog.ratio after every change.
        relabel();
        activity.updateFilterText();
    }

    /** Tempo and gain: the title names the value, without the pitch's semitones. */
    public final void relabel() {
        if (kind != 0) {
            // Formatted in the default locale with two decimals; name N and ratio 1.5 give
            // "N:x1.50", which may use a decimal comma.
            dialog.titleView.setText(String.format("%s:x%.02f",
                    activity.getString(kind == 1 ? R.string.Strech : R.string.Gain), dialog.ratio));
            // Cleared because semitones only apply to pitch.
            dialog.detailView.setText("");
        }
    }
}
