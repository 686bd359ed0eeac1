package handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;

import java.lang.ref.Reference;

/**
 * Main-thread message handling; kind selects the owner. Kind 8, the editor: message 0 lays the
 * tracks out again and redraws after an edit. Kind 5, the application: message 20001 shows the
 * "title" string of its data as a notice on the current activity. Kind 9, the mini file player:
 * message 1 follows the playing position. Kind 11, the recorder screen.
 */
public final class MainHandlerCallback implements Handler.Callback {
    /**
     * Decides how owner is cast and which message codes are handled.
     */
    public final int kind;
    public final Object owner;

    public MainHandlerCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 8: {
                BraviNixActivity activity = (BraviNixActivity) owner;
                // Without a project, message 0 is not handled.
                if (message.what == 0 && activity.project != null) {
                    // The zoom is fitted first, then the tracks are laid out at that zoom, then
                    // everything is redrawn.
                    activity.fitZoomToViewWidth();
                    activity.relayoutTracks();
                    activity.refreshAllViews();
                    return true;
                }
                return false;
            }
            case 5: {
                EZAlbeTiaAPP app = (EZAlbeTiaAPP) owner;
                if (message.what != 20001) {
                    return false;
                }
                String title = message.getData().getString("title");
                // Either uiState or its reference may be null, and then the notice falls back to a
                // toast.
                Reference activityRef = app.uiState != null ? app.uiState.activityRef : null;
                Activity current = activityRef != null ? (Activity) activityRef.get() : null;
                // A finishing activity cannot host the dialog, so the application context shows a
                // toast instead.
                if (current != null && !current.isFinishing()) {
                    new AlertDialog.Builder(current)
                            .setTitle(title)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else {
                    Toast.makeText(app, title, Toast.LENGTH_LONG).show();
                }
                return true;
            }
            case 11: {
                // The recorder screen: any message refreshes the elapsed time and the level waveform
                // from the session.
                ServerRecorderActivity activity = (ServerRecorderActivity) owner;
                // Without a session, only the waveform is redrawn.
                if (activity.session != null) {
                    activity.transportView.timeText.setText(ServerRecorderActivity.formatDuration(activity.session.sampleCount));
                }
                activity.waveFormView.invalidate();
                return true;
            }
            case 9: {
                // The mini player's 20 ms poll (message 1): moves the seek bar and the time texts
                // to the playing position, unless the user is dragging the bar.
                MiniFilePlayer player = (MiniFilePlayer) owner;
                if (message.what != 1) {
                    return false;
                }
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null && !player.playingFlag) {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // A duration of 0 or less leaves the bar alone instead of dividing by it.
                    if (duration > 0) {
                        player.seekBar.setProgress(position * 100 / duration);
                    }
                    // The time text is updated even when the duration is unknown.
                    player.updateTime(position);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
