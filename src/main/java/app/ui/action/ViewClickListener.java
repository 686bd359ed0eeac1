/*
 * Implements click behaviour for many unrelated views in one listener; type picks the branch and
 * fixes the class that target is cast to. Branches fall into a few kinds: dialog buttons that send
 * their stored message and then a dismiss request, play and pause toggles driven by a playState
 * field, preset rows that change the shared audio filter, and buttons that only dismiss a dialog
 * or go back. A target of the wrong class for its type throws ClassCastException on click.
 */
package app.ui.action;

import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;
import com.midatia.ezaudiocut_android.ui.common.SettingBaseActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioShareProviderActivity;

import app.bravinix.touch.ExportDialog;
import app.bravinix.touch.TextInputDialog;
import app.audio.effects.FilterChorusFragment;
import app.audio.effects.PresetAdapter;
import app.audio.effects.ReverbFragment;
import prefs.PresetSelectListener;
import ui.audiopicker.AudioPickerAdapter;

// Click listener shared by several views; type selects what a click does on target.
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values with no case, such as 1 or anything above 18, make a
     * click do nothing.
     */
    public final int type;
    /**
     * Cast on every click to the class that type requires.
     */
    public final Object target;

    public ViewClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                // A copy made with Message.obtain is sent because a sent message is recycled after
                // it is handled, while the stored one must stay valid for the next click.
                DialogController controller = (DialogController)this.target;
                Message message = null;
                if (view == controller.positiveButton && controller.positiveMessage != null) {
                    message = Message.obtain(controller.positiveMessage);
                } else if (view == controller.negativeButton && controller.negativeMessage != null) {
                    message = Message.obtain(controller.negativeMessage);
                } else if (view == controller.neutralButton && controller.neutralMessage != null) {
                    message = Message.obtain(controller.neutralMessage);
                }

                if (message != null) {
                    message.sendToTarget();
                }

                // Sent after any button message on the same handler, so the button listener runs
                // before the dialog is dismissed; it is sent even when the view matched no button
                // or the button had no listener.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            }
            // Collapses the toolbar's expanded action view.
            case 2: {
                ((Toolbar)this.target).collapseActionView();

                return;
            }
            case 7: {
                LocalAudioPicker picker = (LocalAudioPicker)this.target;
                // State 1 starts playback at playingPosition. State 3 calls start and moves to 2,
                // and state 2 calls pause and moves to 3, each only if mediaPlayer exists; the
                // player view is refreshed in both toggle branches even without a player.
                if (picker.playState == 1) {
                    ((LocalAudioPicker)this.target).playAudio(((LocalAudioPicker)this.target).playingPosition);
                } else if (picker.playState == 3) {
                    if (((LocalAudioPicker)this.target).playState == 3 && ((LocalAudioPicker)this.target).mediaPlayer != null) {
                        ((LocalAudioPicker)this.target).mediaPlayer.start();
                        ((LocalAudioPicker)this.target).playState = 2;
                    }

                    ((LocalAudioPicker)this.target).updatePlayerView();
                } else {
                    if (((LocalAudioPicker)this.target).playState == 2 && ((LocalAudioPicker)this.target).mediaPlayer != null) {
                        ((LocalAudioPicker)this.target).mediaPlayer.pause();
                        ((LocalAudioPicker)this.target).playState = 3;
                    }

                    ((LocalAudioPicker)this.target).updatePlayerView();
                }

                return;
            }
            case 8: {
                // The row position is held as the button's Integer tag; a missing tag throws
                // NullPointerException on unboxing.
                int index = (Integer)view.getTag();
                Log.d("onPlayBtn Index:", String.format("%d", index));
                ((AudioPickerAdapter)this.target).picker.playAudio(index);
                ((AudioPickerAdapter)this.target).picker.listAdapter.notifyDataSetChanged();
                return;
            }
            // Types 9 and 10 only dismiss their dialogs; types 13, 14, 17 and 18 below forward to
            // the activity's back handling.
            case 9: {
                ((ExportDialog)this.target).dismiss();
                return;
            }
            case 10: {
                ((TextInputDialog)this.target).dismiss();
                return;
            }
            case 11: {
                // Same 3 to 2 and 2 to 3 toggle as the picker, except that if the player is
                // already playing the click returns without refreshing the button. Any other state
                // plays filePath when one is set, and does nothing otherwise.
                if (((MiniFilePlayer)this.target).playState == 3) {
                    if (((MiniFilePlayer)this.target).mediaPlayer != null) {
                        if (((MiniFilePlayer)this.target).mediaPlayer.isPlaying()) {
                            return;
                        }

                        ((MiniFilePlayer)this.target).mediaPlayer.start();
                        ((MiniFilePlayer)this.target).playState = 2;
                    }

                    ((MiniFilePlayer)this.target).updatePlayButton();
                } else if (((MiniFilePlayer)this.target).playState == 2) {
                    if (((MiniFilePlayer)this.target).mediaPlayer != null) {
                        ((MiniFilePlayer)this.target).mediaPlayer.pause();
                        ((MiniFilePlayer)this.target).playState = 3;
                    }

                    ((MiniFilePlayer)this.target).updatePlayButton();
                } else if (((MiniFilePlayer)this.target).filePath != null) {
                    ((MiniFilePlayer)this.target).play(((MiniFilePlayer)this.target).filePath);
                }

                return;
            }
            case 12: {
                ((ProgressDialog)this.target).dismiss();
                if (((ProgressDialog)this.target).clickListener != null) {
                    ((ProgressDialog)this.target).clickListener.onClick(((ProgressDialog)this.target), 0);
                }

                return;
            }
            case 13: {
                ((SettingBaseActivity)this.target).onBackPressed();
                return;
            }
            case 14: {
                ((FilterActivity)this.target).onBackPressed();
                return;
            }
            case 15: {
                PresetAdapter adapter = (PresetAdapter)this.target;
                // The tag is the row index: 0 turns the effect off, 1 restores the filter's stored
                // last settings, and 2 or more picks a built-in preset at index minus 2. The
                // highlight moves first, whatever follows.
                adapter.selectedIndex = (Integer)view.getTag();
                adapter.notifyDataSetChanged();
                int clickedIndex = (Integer)view.getTag();
                // With no listener only the highlight changes and the filter is left alone.
                PresetSelectListener helper = adapter.filterView.presetSelectListener;
                if (helper == null) {
                    return;
                }

                // Listener type 26 means the owner is the chorus fragment; any other type is
                // treated as the reverb fragment.
                switch (helper.type) {
                    case 26: {
                        FilterChorusFragment fragment = (FilterChorusFragment)helper.owner;

                        RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();

                        if (clickedIndex == 0) {
                            filter.chorusEnabled = false;
                            fragment.setControlsEnabled(false);
                        } else if (clickedIndex == 1) {
                            filter.chorusEnabled = true;
                            filter.chorusInfo = filter.lastChorus;
                            fragment.applyInfo(filter.chorusInfo);
                            fragment.setControlsEnabled(true);
                        } else {
                            filter.chorusEnabled = true;
                            RMChorusFilterInfo[] infos = RMFilter.getChorusPresets();
                            // Example: row 4 picks chorus preset 2. A row past the preset array
                            // still leaves chorusEnabled true but keeps the previous chorusInfo
                            // and leaves the controls as they were.
                            int index = clickedIndex - 2;

                            if (index >= 0 && index < infos.length) {
                                filter.chorusInfo = infos[index];
                                fragment.applyInfo(filter.chorusInfo);
                                fragment.setControlsEnabled(true);
                            }
                        }

                        // Called after every branch, including a disable and an out-of-range row.
                        filter.updateChorus();

                        return;
                    }
                    default: {
                        ReverbFragment fragment = (ReverbFragment)helper.owner;

                        RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();

                        if (clickedIndex == 0) {
                            filter.reverbEnabled = false;
                            fragment.setControlsEnabled(false);
                        } else if (clickedIndex == 1) {
                            filter.reverbEnabled = true;
                            filter.reverbInfo = filter.lastReverb;
                            fragment.applyFilterInfo(filter.reverbInfo);
                            fragment.setControlsEnabled(true);
                        } else {
                            filter.reverbEnabled = true;
                            RMReverbFilterInfo[] infos = RMFilter.getReverbPresets();
                            // Same mapping as the chorus branch: row 3 picks reverb preset 1, and
                            // an out-of-range row keeps reverbInfo but leaves reverbEnabled true.
                            int index = clickedIndex - 2;

                            if (index >= 0 && index < infos.length) {
                                filter.reverbInfo = infos[index];
                                fragment.applyFilterInfo(filter.reverbInfo);
                                fragment.setControlsEnabled(true);
                            }
                        }

                        // Called after every branch, as for the chorus.
                        filter.updateReverb();

                        return;
                    }
                }
            }
            case 16: {
                // the tag is read but not used
                int index = (Integer)view.getTag();
                return;
            }
            case 17: {
                ((AudioImportActivity)this.target).onBackPressed();
                return;
            }
            case 18: {
                ((AudioShareProviderActivity)this.target).onBackPressed();
                return;
            }
            // Types without a case, including 1 and 3 to 6, ignore the click.
            default:
                return;
        }
    }
}
