/*
 * Reacts to the end of playback for one of three players chosen by mode: 0 resets an
 * AudioPreviewDialog, 1 stops a LocalAudioPicker, and any other value stops a MiniFilePlayer. The
 * target is cast according to mode, so the pair must match.
 */
package app.audiopreview;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final int mode;

    public final KeyEvent.Callback target;

    public CompletionListener(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (this.mode) {
            case 0:
                ((AudioPreviewDialog) this.target).resetPlayback();
                break;
            case 1:
                ((LocalAudioPicker) this.target).stopPlayback();
                break;
            default:
                ((MiniFilePlayer) this.target).stop();
                break;
        }
    }
}
