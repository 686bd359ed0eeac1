package messaging;

import android.os.Handler;
import android.os.Message;

import app.audiopreview.AudioPreviewDialog;

import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;

import format.TimeFormatter;

/**
 * Main-thread handler callback. Kind 6 serves AudioPreviewDialog: message 1 is the poll timer's
 * tick, which moves the seek bar and the time labels to the player's position unless the user is
 * dragging the bar. Kind 7 does the same for LocalAudioPicker's mini player.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public MessageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Kind 7 is checked first; any other kind or message falls to the kind-6 check.
        if (kind == 7 && msg.what == 1) {
            return showPickerProgress((LocalAudioPicker) owner);
        }
        if (kind != 6 || msg.what != 1) {
            return false;
        }
        AudioPreviewDialog dialog = (AudioPreviewDialog) owner;
        // A tick queued before the player was released finds no player and is dropped.
        if (dialog.mediaPlayer == null || dialog.seeking) {
            // The tick is still consumed while the user drags, so the bar is not moved under the
            // finger.
            return true;
        }
        long played = dialog.mediaPlayer.getCurrentPosition();
        // The duration comes from the dialog's audio, not from the player.
        long duration = dialog.audio.getDuration();
        if (duration > 0) {
            // Example: 45000 ms played of 180000 ms gives 25.
            dialog.seekBar.setProgress((int) (played * 100L / duration));
        }
        dialog.playTimeView.setText(TimeFormatter.formatDuration(played));
        // If played runs past duration, the negative rest is clamped by formatTime to "00:00:00".
        dialog.playLeftTimeView.setText(TimeFormatter.formatDuration(duration - played));
        return true;
    }

    private static boolean showPickerProgress(LocalAudioPicker picker) {
        // A tick queued before playback stopped finds no player or model and is dropped.
        if (picker.mediaPlayer == null || picker.currentModel == null || picker.isSeeking) {
            return true;
        }
        long played = picker.mediaPlayer.getCurrentPosition();
        // The duration comes from the current model, not from the player.
        long duration = picker.currentModel.getDuration();
        if (duration > 0) {
            picker.miniPlayer.seekBar.setProgress((int) (played * 100L / duration));
        }
        picker.updateTimeText(played);
        return true;
    }
}
