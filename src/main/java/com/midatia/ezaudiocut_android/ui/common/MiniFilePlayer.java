/*
 * A compact audio player view that plays a file by path with a MediaPlayer, a play button, a seek
 * bar and elapsed/remaining time labels. play() discards any earlier player, checks that the file
 * exists, prepares synchronously, then starts playback and a 20 ms Timer task. stop() releases the
 * player, cancels the timer and resets the controls. playState holds 1 when stopped and 2 when
 * playing, and updatePlayButton shows it as the button's selected state.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.R;

import format.TimeFormatter;

import app.audiopreview.CompletionListener;
import app.audiopreview.PollTask;
import app.audiopreview.SeekBarListener;
import app.ui.action.ViewClickListener;

import handler.MainHandlerCallback;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class MiniFilePlayer extends FrameLayout {
    public ImageButton playButton;
    public Boolean playingFlag;
    public SeekBar seekBar;
    public Timer progressTimer = null;
    public MediaPlayer mediaPlayer = null;
    public String filePath = null;
    public TextView timeText = null;
    public TextView leftTimeText = null;
    public TextView titleText = null;
    public int playState = 1;
    /**
     * Handler bound to the main looper, with a callback that is given this view.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(9, this));

    public MiniFilePlayer(Context context) {
        super(context);
        this.playingFlag = Boolean.FALSE;
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_mini_player, this, true);
        this.playButton = findViewById(R.id.playBtnID);
        this.timeText = findViewById(R.id.playTimeID);
        this.leftTimeText = findViewById(R.id.playLeftTimeID);
        this.titleText = findViewById(R.id.titleID);
        this.seekBar = findViewById(R.id.seekbarID);
        this.playButton.setOnClickListener(new ViewClickListener(11, this));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
    }

    public final void updatePlayButton() {
        this.playButton.setSelected(this.playState == 2);
    }

    /**
     * Remaining time is the duration minus the position. For example, with a duration of 10000 and
     * a position of 2500, the labels read 2500 and 7500. With no player the duration is 0, so the
     * remaining value is the negative position.
     */
    public final void updateTime(long position) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        long duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        this.timeText.setText(TimeFormatter.formatDuration(position));
        this.leftTimeText.setText(TimeFormatter.formatDuration(duration - position));
    }

    public final void play(String str) {
        this.filePath = str;
        // Any earlier player is stopped if playing, else released, and dropped before a new one
        // is made.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                stop();
            } else {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = null;
        }
        // A missing file only shows a toast; no player is created, and the button is refreshed
        // below.
        if (!new File(str).exists()) {
            Toast.makeText(getContext(), "播放失败，文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            try {
                this.mediaPlayer.setDataSource(this.filePath);
            } catch (IOException e) {
                Log.e("Prepare Play failed", e.toString());
                releaseFailedPlayer();
                return;
            }
            try {
                // prepare() blocks until the source is ready. Each failure path releases and drops
                // the player, then returns before the listener, timer or state change.
                this.mediaPlayer.prepare();
            } catch (IOException e) {
                Log.e("prepare failed", e.toString());
                releaseFailedPlayer();
                return;
            } catch (IllegalStateException e) {
                Log.e("prepare failed", e.toString());
                releaseFailedPlayer();
                return;
            }
            this.mediaPlayer.setOnCompletionListener(new CompletionListener(this, 2));
            // A new Timer is made on each successful play. Its task starts immediately and repeats
            // every 20 ms on the Timer's own thread, not the UI thread.
            this.progressTimer = new Timer();
            this.progressTimer.schedule(new PollTask(this, 5), 0L, 20L);
            this.mediaPlayer.start();
            this.playState = 2;
        }
        updatePlayButton();
    }

    public void setTitle(String str) {
        this.titleText.setText(str);
    }

    private void releaseFailedPlayer() {
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        updatePlayButton();
    }

    /**
     * The timer is cancelled only when a player exists. The controls are reset to state 1,
     * progress 0 and time 0 in every case.
     */
    public final void stop() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            this.mediaPlayer = null;
            this.progressTimer.cancel();
        }
        this.playState = 1;
        this.seekBar.setProgress(0);
        updateTime(0L);
        updatePlayButton();
    }

    public MiniFilePlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.playingFlag = Boolean.FALSE;
        initView(context);
    }

    public MiniFilePlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.playingFlag = Boolean.FALSE;
        initView(context);
    }
}
