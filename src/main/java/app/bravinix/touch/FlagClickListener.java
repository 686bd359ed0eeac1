package app.bravinix.touch;

import android.content.DialogInterface;

import app.albetia.AudioConfig;

import codec.DialogResult;

/**
 * Sets a Boolean flag to true when a dialog button is clicked: kind 0 on a
 * DialogResult, any other kind on an AudioConfig.
 */
public final class FlagClickListener implements DialogInterface.OnClickListener {
    // 0 = DialogResult (accepted), otherwise AudioConfig (preferred)
    public final int kind;
    public final Object target;

    public FlagClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored. The flag is only ever set to true, never back to false. target must
        // match kind, or the cast throws.
        switch (kind) {
            case 0:
                ((DialogResult) target).accepted = Boolean.valueOf(true);
                return;
            default:
                ((AudioConfig) target).preferred = Boolean.valueOf(true);
                return;
        }
    }
}
