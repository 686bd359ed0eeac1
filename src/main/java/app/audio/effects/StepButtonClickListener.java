/*
 * Handles the step-down, step-up and reset buttons of a PitchDialog, chosen by actionId 0, 1 and
 * any other value. Each press edits the dialog's semitones and ratio fields, keeps the slider in
 * step and refreshes the labels. It then reports the ratio to the dialog's listener if one is set.
 */
package app.audio.effects;

import android.view.View;

import app.bravinix.touch.ControlCallback;

public final class StepButtonClickListener implements View.OnClickListener {

    public final int actionId;

    public final PitchDialog owner;

    public StepButtonClickListener(PitchDialog owner, int i) {
        this.actionId = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                final float s = owner.semitones;
                // A value within 1e-6 of a whole number steps down by one. A fractional value
                // snaps to the whole number below, so -2.4 becomes -3 and 3.0 becomes 2.
                if (Math.abs(s - (int)s) <= 1.0E-06) {
                    owner.semitones -= 1;
                } else {
                    owner.semitones = (float) Math.floor(owner.semitones);
                }

                // The result is clamped to ±12. If that leaves semitones unchanged, as when
                // stepping down from -12, ratio and slider are left alone, but labels and listener
                // are still updated.
                owner.semitones = Math.max(-12, Math.min(12, owner.semitones));
                if (!(Math.abs(owner.semitones - s) < 1.0E-06)) {
                    owner.ratio = PitchDialog.toRatio(owner.semitones);
                    // The slider position is the ratio as a truncated percentage, the same scale
                    // SeekBarDialogListener reads back.
                    int p = (int) (owner.ratio * 100);
                    owner.slider.setProgress(p);
                }
                owner.updateLabels();
                final ControlCallback l = owner.listener;
                if (l != null) {
                    l.onChanged(owner.ratio);
                }
                break;
            case 1:
                final float s2 = owner.semitones;
                // This mirrors the step down: 3.0 becomes 4 and 2.4 snaps up to 3.
                if (Math.abs(s2 - (int)s2) <= 1.0E-06) {
                    owner.semitones += 1;
                } else {
                    owner.semitones = (float) Math.ceil(owner.semitones);
                }
                owner.semitones = Math.max(-12, Math.min(12, owner.semitones));


                if (!(Math.abs(owner.semitones - s2) < 1.0E-06)) {
                    owner.ratio = PitchDialog.toRatio(owner.semitones);

                    int p = (int) (owner.ratio * 100);
                    owner.slider.setProgress(p);
                }
                owner.updateLabels();
                final ControlCallback l2 = owner.listener;
                if (l2 != null) {
                    l2.onChanged(owner.ratio);
                }

                break;
            // Any other actionId resets to no shift: zero semitones, ratio 1 and the slider at
            // 100.
            default:
                owner.semitones = 0;
                owner.ratio = 1;
                int p = (int) (owner.ratio * 100);
                owner.slider.setProgress(p);

                owner.updateLabels();
                final ControlCallback l3 = owner.listener;
                if (l3 != null) {
                    l3.onChanged(owner.ratio);
                }
        }
    }
}
