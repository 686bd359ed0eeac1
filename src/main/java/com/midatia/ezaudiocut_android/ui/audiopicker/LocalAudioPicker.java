/*
 * Lists stored audio files that are not in the recycle bin and previews them in a mini player.
 * onCreate loads the models and wires the row clicks, the play button and the seek bar to listener
 * objects. playAudio builds the file path, prepares a MediaPlayer, starts a timer-driven poll task
 * and sets playState, currentModel and playingPosition. stopPlayback undoes all of these, and both
 * methods refresh the mini player through updatePlayerView. Playback is stopped in onStop.
 */
package com.midatia.ezaudiocut_android.ui.audiopicker;

import format.TimeFormatter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import app.ui.SwitchItemClickListener;

import app.ui.action.ViewClickListener;

import app.audiopreview.PollTask;
import app.audiopreview.SeekBarListener;
import app.audiopreview.CompletionListener;

import ui.audiopicker.AudioPickerAdapter;

import messaging.MessageCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class LocalAudioPicker extends BaseActivity {

    public ListView listView;
    public MiniPlayerView miniPlayer;
    public ArrayList audioModels;

    public RMAudioListModel currentModel;
    public MediaPlayer mediaPlayer;
    public Timer progressTimer;
    /**
     * -1 means no row is playing.
     */
    public int playingPosition = -1;
    public boolean isSeeking = false;

    //播放状态
    public int playState = PLAY_STATE_DEFAULT;
    public static final int PLAY_STATE_DEFAULT = 1;
    public static final int PLAY_STATE_PLAYING = 2;
    public AudioPickerAdapter listAdapter;

    //消息处理
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(7, this));

    @Override
    public void onCreate(Bundle state1) {
        // Window features must be requested before super.onCreate and setContentView add content.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(state1);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        setTitle(R.string.Insert_Audio_type_EZAlbeTia);

        setContentView(R.layout.activity_local_audio_picker);
        miniPlayer = findViewById(R.id.minPlay);
        listView = findViewById(R.id.list_view);
        RMAudioListModelDAO dao = new RMAudioListModelDAO(this);
        audioModels = dao.allModelWithOutInRecycle();
        listAdapter = new AudioPickerAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new SwitchItemClickListener(4, this));
        miniPlayer.playButton.setOnClickListener(new ViewClickListener(7, this));
        miniPlayer.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here releases the player and the timer whenever the activity leaves the screen.
        stopPlayback();
    }

    public void playAudio(int position) {
        //play
        if (playState != PLAY_STATE_DEFAULT) {
            // Any current playback is stopped and its player released first, so a fresh
            // MediaPlayer is made for the new file.
            stopPlayback();
        }
        if (position < audioModels.size() && position >= 0) {
            RMAudioListModel model = (RMAudioListModel) audioModels.get(position);
            // Files are named by UUID and type inside the record directory: UUID abc with type m4a
            // maps to <recordDir>/abc.m4a.
            String filePath = EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + model.getUuid() + "." + model.getFileType();
            File file = new File(filePath);
            if (!file.exists()) {
                Toast.makeText(this, R.string.audiopreview_play_failed_notice, Toast.LENGTH_SHORT).show();
            } else {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Failures are logged, the user is notified and playback is abandoned.
                try {
                    mediaPlayer.setDataSource(filePath);
                } catch (IOException e) {
                    Log.e("Prepare Play failed", e.toString());
                    failPlayback();
                    // Returning here skips the start and the view refresh below.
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

                mediaPlayer.setOnCompletionListener(new CompletionListener(this, 1));

                // Cancelling the old timer keeps at most one poll task running.
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
                progressTimer = new Timer();
                PollTask task = new PollTask(this, 1);
                // The poll task runs at once and then every 20 ms on the Timer's own background
                // thread.
                progressTimer.schedule(task, 0, 10 * 2);
                currentModel = model;
                playingPosition = position;
            }
        }
        // Start and the playing state apply only when a player exists, so a skipped setup with no
        // player leaves playState unchanged.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playState = PLAY_STATE_PLAYING;
        }
        updatePlayerView();

    }

    /**
     * Dropping the released player makes the next playAudio build a fresh one.
     */
    private void failPlayback() {
        mediaPlayer.release();
        mediaPlayer = null;
        Toast.makeText(this, R.string.audiopreview_play_failed_notice, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe to call when idle: the state-dependent cleanup is skipped, but the views are still
     * reset to zero. The player is stopped, released and dropped.
     */
    public void stopPlayback() {
        if (playState != PLAY_STATE_DEFAULT) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;

            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // With these reset, updatePlayerView hides the mini player and clears its title.
            playingPosition = -1;
            currentModel = null;
            playState = PLAY_STATE_DEFAULT;
        }
        updatePlayerView();
        // currentModel is now null, so this shows zero for both elapsed and remaining time.
        updateTimeText(0);
        miniPlayer.seekBar.setProgress(0);
    }

    public void updatePlayerView() {
        // setSelected on a ViewGroup also reaches its children, so their drawables can show the
        // playing state.
        boolean flag = playState == PLAY_STATE_PLAYING;
        miniPlayer.setSelected(flag);
        if (playState == PLAY_STATE_DEFAULT) {
            miniPlayer.setVisibility(View.GONE);
        } else {
            miniPlayer.setVisibility(View.VISIBLE);
        }
        if (currentModel != null) {
            miniPlayer.titleText.setText(currentModel.getFileName());
        } else {
            miniPlayer.titleText.setText("");
        }
    }

    /**
     * Remaining time is duration minus elapsed time, in the duration's units: duration 90000 at
     * time 30000 shows 30000 elapsed and 60000 left, each formatted by
     * TimeFormatter.formatDuration.
     */
    public void updateTimeText(long time) {
        String timeText;
        String leftTimeText;
        if (currentModel != null) {
            long dustina = currentModel.getDuration();
            timeText = TimeFormatter.formatDuration(time);
            leftTimeText = TimeFormatter.formatDuration(dustina - time);
        } else {
            timeText = TimeFormatter.formatDuration(0);
            leftTimeText = TimeFormatter.formatDuration(0);
        }
        miniPlayer.timeText.setText(timeText);
        miniPlayer.leftTimeText.setText(leftTimeText);
    }

}
