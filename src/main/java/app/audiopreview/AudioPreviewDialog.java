/*
 * Shows one audio model in a dialog with playback, seeking and edit, share and delete actions.
 * Once content is attached, addContentView binds the views and wires ButtonClickListener,
 * SeekBarListener and PreviewDismissListener back to this dialog, and those listeners act through
 * its public fields. startPlayback creates or resumes a MediaPlayer and starts a PollTask on a
 * Timer that polls every 20 ms and posts to handler while playing. At the end of playback,
 * CompletionListener calls resetPlayback, which releases the player and returns the views to the
 * start. playState is shared with those listeners and decides what each click or seek does.
 */
package app.audiopreview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;


import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.optimus.edittextfield.EditTextField;

import format.TimeFormatter;
import messaging.MessageCallback;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class AudioPreviewDialog extends Dialog {
    /**
     * Model to preview; it must be set before resetPlayback runs, since that reads its duration,
     * and startPlayback builds a file path only when it is non-null.
     */
    public RMAudioListModel audio;
    public ImageButton playButton;
    public SeekBar seekBar;
    public TextView playTimeView;
    public TextView playLeftTimeView;
    /**
     * Non-null from creation until resetPlayback or a failed setDataSource or prepare releases it;
     * when it exists, startPlayback resumes it instead of creating another.
     */
    public MediaPlayer mediaPlayer;
    public int playState = 1; // 1 = stopped, 2 = playing, 3 = paused
    /**
     * Created along with each new player and cancelled in resetPlayback; a resume reuses the timer
     * that is already running.
     */
    public Timer timer;
    public TextView createDateView;
    public EditTextField nameField;
    public Button editButton;
    public Button shareButton;
    public Button deleteButton;
    public View leftView;
    public View rightView;
    public ViewGroup toolGroup;
    /**
     * Receives the edit, share and delete choices from ButtonClickListener; when it is null, those
     * buttons do nothing.
     */
    public SelectionListener listener;
    /**
     * Limits the autostart check in onWindowFocusChanged to the first time the window gains focus.
     */
    public boolean firstFocus = true;
    public TextView audioTypeView;
    public TextView audioSrcView;
    /**
     * True while the user drags the seek bar; SeekBarListener sets and clears it.
     */
    public Boolean seeking = false;
    /**
     * Bound to the main looper, so messages that PollTask sends from the Timer thread are handled
     * on the main thread by the MessageCallback built in mode 6.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(6, this));

    public AudioPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Views are looked up only after the content is attached, because findViewById finds
        // nothing before that. Each listener is attached only when its view exists in the layout.
        super.addContentView(view, params);
        nameField = findViewById(R.id.textFeildID);
        createDateView = findViewById(R.id.createDateID);
        audioTypeView = findViewById(R.id.audioType);
        audioSrcView = findViewById(R.id.audioSrc);
        playButton = findViewById(R.id.playBtnID);
        playTimeView = findViewById(R.id.playTimeID);
        playLeftTimeView = findViewById(R.id.playLeftTimeID);
        seekBar = findViewById(R.id.seekbarID);
        editButton = findViewById(R.id.editID);
        shareButton = findViewById(R.id.shareID);
        deleteButton = findViewById(R.id.deleteID);
        leftView = findViewById(R.id.leftView);
        rightView = findViewById(R.id.rightView);
        toolGroup = findViewById(R.id.toolGroupID);
        this.setOnDismissListener(new PreviewDismissListener(this));

        if (playButton != null)
            playButton.setOnClickListener(new ButtonClickListener(this, 0));

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        }

        if (editButton != null) {
            editButton.setOnClickListener(new ButtonClickListener(this, 1));
        }

        if (shareButton != null) {
            shareButton.setOnClickListener(new ButtonClickListener(this, 2));
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ButtonClickListener(this, 3));
        }

        // One shared mode-4 listener dismisses the dialog from both side areas and from the close
        // view.
        ButtonClickListener dismissListener = new ButtonClickListener(this, 4);
        if (leftView != null) {
            leftView.setOnClickListener(dismissListener);
        }

        if (rightView != null) {
            rightView.setOnClickListener(dismissListener);
        }

        View closeView = findViewById(R.id.closeID);
        if (closeView != null) {
            closeView.setOnClickListener(dismissListener);
        }

    }

    public final void startPlayback() {
        if (mediaPlayer != null) {
            // An existing player that is not playing is resumed by start from where it paused; a
            // player that is already playing is left alone.
            if (mediaPlayer.isPlaying()) {
                return;
            }
            mediaPlayer.start();
            playState = 2;
        } else if (audio != null) {
            // The path is built from the record directory, the uuid and the file type; for
            // example, uuid abc with type mp3 gives recordDir/abc.mp3.
            String audioPath = EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + this.audio.getUuid() + "." + this.audio.getFileType();
            File audioFile = new File(audioPath);
            if (!audioFile.exists()) {
                Toast.makeText(this.getContext(), R.string.audiopreview_play_failed_notice, Toast.LENGTH_SHORT).show();
            } else {
                if (mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                // Failures in setDataSource or prepare are logged; the player is then released
                // and start is skipped.
                try {
                    mediaPlayer.setDataSource(audioPath);
                } catch (IOException e) {
                    Log.e("Prepare Play failed", e.toString());
                    failPlayback();
                    return;
                }
                try {
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    Log.e("prepare failed", e.toString());
                    failPlayback();
                    return;
                } catch (IllegalStateException e) {
                    Log.e("prepare failed", e.toString());
                    failPlayback();
                    return;
                }
                mediaPlayer.setOnCompletionListener(new CompletionListener(this, 0));
                // Polling starts at once and repeats every 20 ms, and each poll posts only while
                // playState is 2.
                timer = new Timer();
                PollTask pollTask = new PollTask(this, 0);
                timer.schedule(pollTask, 0L, 20L);
                mediaPlayer.start();
                playState = 2;

            }
        }
        // The play button's selected state mirrors whether playback is running, including after a
        // failed start, where playState is unchanged.
        boolean selected = playState == 2;
        playButton.setSelected(selected);
    }

    private void failPlayback() {
        // Releasing the player and setting it to null lets the next startPlayback build a fresh
        // player instead of resuming a broken one.
        mediaPlayer.release();
        mediaPlayer = null;
        Toast.makeText(this.getContext(), R.string.audiopreview_play_failed_notice, Toast.LENGTH_SHORT).show();
    }

    public final void resetPlayback() {
        // The timer exists whenever the player does, because a player is only kept after passing
        // through the branch that creates the timer.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            timer.cancel();
        }

        this.playState = 1;
        // The views return to zero elapsed and the full duration remaining; for example, a
        // duration of 90000 shows 0 elapsed and 90000 left, both formatted by TimeFormatter.
        seekBar.setProgress(0);
        long time = this.audio.getDuration();

        String startTime = TimeFormatter.formatDuration(0L);
        String leftTime = TimeFormatter.formatDuration(time);
        playTimeView.setText(startTime);
        playLeftTimeView.setText(leftTime);
        boolean selected = playState == 2;
        playButton.setSelected(selected);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (firstFocus) {
                // Autostart defaults to true when the autoStartPlay preference has never been
                // written.
                SharedPreferences prefs = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
                boolean autoStart = prefs.getBoolean("autoStartPlay", true);
                if (autoStart)
                    startPlayback();
                firstFocus = false;
            }
        }
    }

}
