/*
 * Runs on a Timer thread for several owners and either asks the owner's main-thread handler to
 * refresh or raises the soft keyboard. The player owners, modes 0, 1 and the default, post a
 * message with what set to 1 only while their playState is 2, so paused or stopped playback sends
 * nothing. TimeLineView gets a message on every tick. Modes 3 and 4 ask the InputMethodManager to
 * show the keyboard for the owner's text field.
 */
package app.audiopreview;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.TimeLineView;
import com.midatia.ezaudiocut_android.ui.common.MiniFilePlayer;
import com.midatia.ezaudiocut_android.ui.common.PasteInputDialog;
import com.optimus.edittextfield.EditTextField;

import ui.cliplist.ClipRenameDialog;

import java.util.TimerTask;

// Timer task shared by several owners; the mode selects which owner it serves.
public final class PollTask extends TimerTask {

    /**
     * Selects the owner served: 0 AudioPreviewDialog, 1 LocalAudioPicker, 2 TimeLineView, 3
     * ClipRenameDialog, 4 PasteInputDialog, anything else MiniFilePlayer.
     */
    public final int mode;

    public final KeyEvent.Callback target;

    public PollTask(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Message message;
        switch (this.mode) {
            case 0: {
                // Views are not touched here because run executes off the main thread; the handler
                // carries the update over to the main thread.
                if (((AudioPreviewDialog) this.target).playState == 2) {
                    message = new Message();
                    message.what = 1;
                    ((AudioPreviewDialog) this.target).handler.sendMessage(message);
                }
                break;
            }
            case 1: {
                if (((LocalAudioPicker) this.target).playState == 2) {
                    message = new Message();
                    message.what = 1;
                    ((LocalAudioPicker) this.target).handler.sendMessage(message);
                }
                break;
            }
            case 2: {
                // Unlike the players, the timeline gets a message on every run, whatever the
                // state.
                message = new Message();
                message.what = 1;
                ((TimeLineView) this.target).updateHandler.sendMessage(message);
                break;
            }
            case 3: {
                // The field's own context supplies the input method service, and flag 0 requests
                // the keyboard without extra options.
                InputMethodManager inputManager = (InputMethodManager) ((ClipRenameDialog) this.target).editField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(((ClipRenameDialog) this.target).editField, 0);
                break;
            }
            case 4: {
                InputMethodManager inputManager = (InputMethodManager) ((EditTextField) ((PasteInputDialog) this.target).inputField).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput((EditTextField) ((PasteInputDialog) this.target).inputField, 0);
                break;
            }
            default: {
                if (((MiniFilePlayer) this.target).playState == 2) {
                    message = new Message();
                    message.what = 1;
                    ((MiniFilePlayer) this.target).handler.sendMessage(message);
                }
                break;
            }
        }
    }
}
