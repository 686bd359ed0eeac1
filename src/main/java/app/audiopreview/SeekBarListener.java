/*
 * Turns seek bar events into actions on four owners chosen by mode: 0 AudioPreviewDialog, 1
 * LocalAudioPicker, 2 MiniFilePlayer, and any other value an RMSeekBar. Progress is treated as a
 * percentage from 0 to 100 and scaled by the audio duration or by the bar's range.
 * onStartTrackingTouch raises each owner's dragging flag, and onProgressChanged updates the time
 * text while the bar moves. onStopTrackingTouch seeks the player, first starting or resuming
 * playback when it is not playing, and then clears the flag.
 */
package app.audiopreview;

import android.view.KeyEvent;
import android.widget.SeekBar;

import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;
import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;

import format.TimeFormatter;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;

    public final KeyEvent.Callback target;

    /**
     * The target must be the owner type that matches mode, because every callback casts it without
     * a check.
     */
    public SeekBarListener(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (this.mode) {
            case 0: {
                // Elapsed time is duration * i / 100 in long arithmetic; for example, duration
                // 200000 at progress 25 gives 50000 elapsed and 150000 left. This also runs for
                // programmatic progress changes, since b is not checked.
                long played = ((AudioPreviewDialog) this.target).audio.getDuration() * i / 100L;
                long duration = ((AudioPreviewDialog) this.target).audio.getDuration();
                String playedText = TimeFormatter.formatDuration(played);
                String leftText = TimeFormatter.formatDuration(duration - played);
                ((AudioPreviewDialog) this.target).playTimeView.setText(playedText);
                ((AudioPreviewDialog) this.target).playLeftTimeView.setText(leftText);
                break;
            }
            case 1: {
                // Only user drags update the text, and the time shows zero when there is no
                // current model.
                if (b) {
                    if (((LocalAudioPicker) this.target).currentModel != null) {
                        ((LocalAudioPicker) this.target).updateTimeText(((LocalAudioPicker) this.target).currentModel.getDuration() * i / 100L);
                    } else {
                        ((LocalAudioPicker) this.target).updateTimeText(0L);
                    }
                }
                break;
            }
            case 2: {
                // Uses the player's own duration in int milliseconds, and does nothing when no
                // player exists.
                if (((MiniFilePlayer) this.target).mediaPlayer != null) {
                    ((MiniFilePlayer) this.target).updateTime(((MiniFilePlayer) this.target).mediaPlayer.getDuration() * i / 100);
                }
                break;
            }
            default: {
                // For example, min 0.5 and max 2.0 at progress 50 give 1.25; fromUser is passed to
                // the listener unchanged.
                float progress = (float) i;
                float maxValue = ((RMSeekBar) this.target).max;
                float minValue = ((RMSeekBar) this.target).min;
                // maps the 0..100 progress onto the bar's value range
                float value = (maxValue - minValue) * (progress / 100.0F) + minValue;
                if (((RMSeekBar) this.target).listener != null) {
                    ((RMSeekBar) this.target).listener.onValueChanged(((RMSeekBar) this.target), value, b);
                }
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        switch (this.mode) {
            // The flag marks a drag in progress until onStopTrackingTouch clears it.
            case 0: {
                ((AudioPreviewDialog) this.target).seeking = Boolean.TRUE;
                break;
            }
            case 1: {
                ((LocalAudioPicker) this.target).isSeeking = true;
                break;
            }
            // MiniFilePlayer's drag flag is playingFlag; it is cleared when the drag stops, but
            // only if a player exists.
            case 2: {
                ((MiniFilePlayer) this.target).playingFlag = Boolean.TRUE;
                break;
            }
            default: {
                if (((RMSeekBar) this.target).listener != null) {
                    ((RMSeekBar) this.target).listener.onDragStart();
                }
                break;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        float fraction;
        int position;
        switch (this.mode) {
            case 0: {
                // While playing, the player only seeks. The fraction is progress / 100 as a float,
                // so progress 50 over duration 180000 gives seekTo(90000).
                if (((AudioPreviewDialog) this.target).playState == 2) {
                    fraction = (float) sb.getProgress() / 100.0F;
                    position = (int) ((float) ((AudioPreviewDialog) this.target).audio.getDuration() * fraction);
                    ((AudioPreviewDialog) this.target).mediaPlayer.seekTo(position);
                } else if (((AudioPreviewDialog) this.target).playState == 3 || ((AudioPreviewDialog) this.target).playState == 1) {
                    ((AudioPreviewDialog) this.target).startPlayback();
                    // startPlayback runs first so that a player exists to seek: a paused player is
                    // resumed, and a stopped one is created from the file.
                    fraction = (float) sb.getProgress() / 100.0F;
                    position = (int) ((float) ((AudioPreviewDialog) this.target).audio.getDuration() * fraction);
                    // When startPlayback could not create a player, the method returns here before
                    // seeking or clearing seeking.
                    if (((AudioPreviewDialog) this.target).mediaPlayer == null) {
                        return;
                    }
                    ((AudioPreviewDialog) this.target).mediaPlayer.seekTo(position);
                }
                ((AudioPreviewDialog) this.target).seeking = Boolean.FALSE;
                break;
            }
            case 1: {
                // Nothing is done without a current model, because its duration sets the seek
                // position.
                if (((LocalAudioPicker) this.target).currentModel != null) {
                    if (((LocalAudioPicker) this.target).playState == 2) {
                        fraction = (float) sb.getProgress() / 100.0F;
                        position = (int) ((float) ((LocalAudioPicker) this.target).currentModel.getDuration() * fraction);
                        ((LocalAudioPicker) this.target).mediaPlayer.seekTo(position);
                    } else if (((LocalAudioPicker) this.target).playState == 3 || ((LocalAudioPicker) this.target).playState == 1) {
                        // Only a paused player is resumed here; for the stopped state, this
                        // listener starts nothing before calling updatePlayerView.
                        if (((LocalAudioPicker) this.target).playState == 3) {
                            if (((LocalAudioPicker) this.target).mediaPlayer != null) {
                                ((LocalAudioPicker) this.target).mediaPlayer.start();
                                ((LocalAudioPicker) this.target).playState = 2;
                            }
                        }
                        ((LocalAudioPicker) this.target).updatePlayerView();
                        fraction = (float) sb.getProgress() / 100.0F;
                        position = (int) ((float) ((LocalAudioPicker) this.target).currentModel.getDuration() * fraction);
                        if (((LocalAudioPicker) this.target).mediaPlayer == null) {
                            return;
                        }
                        ((LocalAudioPicker) this.target).mediaPlayer.seekTo(position);
                    }
                    ((LocalAudioPicker) this.target).isSeeking = false;
                }
                break;
            }
            case 2: {
                // Every step here needs an existing player, whose duration sets the position.
                if (((MiniFilePlayer) this.target).mediaPlayer != null) {
                    if (((MiniFilePlayer) this.target).playState == 2) {
                        fraction = (float) sb.getProgress() / 100.0F;
                        position = (int) ((float) ((MiniFilePlayer) this.target).mediaPlayer.getDuration() * fraction);
                        ((MiniFilePlayer) this.target).mediaPlayer.seekTo(position);
                    } else if (((MiniFilePlayer) this.target).playState == 3 || ((MiniFilePlayer) this.target).playState == 1) {
                        ((MiniFilePlayer) this.target).play(((MiniFilePlayer) this.target).filePath);
                        // For paused or stopped states, play(filePath) runs first, and the seek
                        // then uses mediaPlayer as it stands after that call.
                        fraction = (float) sb.getProgress() / 100.0F;
                        position = (int) ((float) ((MiniFilePlayer) this.target).mediaPlayer.getDuration() * fraction);
                        ((MiniFilePlayer) this.target).mediaPlayer.seekTo(position);
                    }
                    ((MiniFilePlayer) this.target).playingFlag = Boolean.FALSE;
                }
                break;
            }
            default: {
                // For an RMSeekBar, the end of the drag is forwarded to its listener when one is
                // set.
                if (((RMSeekBar) this.target).listener != null) {
                    ((RMSeekBar) this.target).listener.onDragStop();
                }
                break;
            }
        }
    }
}
