/*
 * Routes the preview dialog's button clicks by mode: 0 toggles play and pause, 1 to 3 forward
 * edit, share or delete to the dialog's listener and then dismiss, and any other mode just
 * dismisses the dialog.
 */
package app.audiopreview;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int mode;

    public final AudioPreviewDialog dialog;

    public ButtonClickListener(AudioPreviewDialog dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                final AudioPreviewDialog d = this.dialog;
                final int state = d.playState;
                // Stopped (1) and paused (3) both go through startPlayback, which builds a player
                // or resumes the existing one; only the playing state (2) leads to a pause.
                if (state != 1) {
                    if (!(state == 3)) {
                        if (state == 2) {
                            // Without a player, playState stays 2 and the button stays selected.
                            if (d.mediaPlayer != null) {
                                d.mediaPlayer.pause();
                                d.playState = 3;
                            }
                            boolean selected = d.playState == 2;
                            d.playButton.setSelected(selected);
                        }
                    } else {
                        d.startPlayback();
                    }
                } else {
                    d.startPlayback();
                }
                break;
            }
            case 1: {
                // Modes 1 to 3 pass 0, 1 or 2 to onOptionSelected. With no listener set, the click
                // is ignored and the dialog stays open.
                if (this.dialog.listener != null) {
                    this.dialog.listener.onOptionSelected(0);
                    this.dialog.dismiss();
                }
                break;
            }
            case 2: {
                if (this.dialog.listener != null) {
                    this.dialog.listener.onOptionSelected(1);
                    this.dialog.dismiss();
                }
                break;
            }
            case 3: {
                if (this.dialog.listener != null) {
                    this.dialog.listener.onOptionSelected(2);
                    this.dialog.dismiss();
                }
                break;
            }
            default: {
                final AudioPreviewDialog d = this.dialog;
                d.dismiss();
                break;
            }
        }
    }
}
