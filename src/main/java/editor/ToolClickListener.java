/*
 * Handles a click on one editor toolbar button, choosing the action by kind. A missing project
 * makes every button do nothing. While recording, only kinds 9 and 11 get through, and any other
 * button shows the stop-recording notice instead. Actions that change the project (redo, undo,
 * cut, paste) end in applyEdit, which notifies the clip list, stops playback if it is running,
 * reloads the engine and then posts message 0 to the main handler. Copy leaves the project
 * unchanged, so it refreshes only the button states.
 */
package editor;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import actionsheet.ActionSheet;
import actionsheet.ActionSheetParams;
import actionsheet.SheetStyle;

import app.bravinix.touch.GainDialog;

import cliptools.ControlCallback;

import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import java.lang.ref.WeakReference;

import media.transport.PlayMode;

/**
 * Buttons of the editor: 0 insert sheet, 1 redo, 2 undo, 3 the process menu
 * (ProcessMenuListener), 4 cut, 5 copy, 6 paste,
 * 7 play/stop, 8 back to start, 9 record, 10 loop, 11 microphone settings.
 */
public final class ToolClickListener implements View.OnClickListener {
    public final BraviNixActivity activity;
    public final int kind;

    public ToolClickListener(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BraviNixActivity act = activity;
        RMPrj project = act.project;
        if (project == null) {
            return;
        }
        if (kind != 9 && kind != 11 && BraviNixActivity.getMode() == PlayMode.RECORD) {
            act.showHudMessage(act.getString(R.string.please_stop_rec_first), null);
            return;
        }
        switch (kind) {
            case 0: {
                ActionSheetParams params = new ActionSheetParams();
                params.context = act;
                params.style = SheetStyle.ActionSheet;
                params.title = act.getString(R.string.Please_choose_audio_source);
                params.cancelTitle = act.getString(R.string.cancel);
                params.otherTitles = new String[]{act.getString(R.string.Insert_Audio_type_EZAlbeTia),
                        act.getString(R.string.Insert_Audio_type_Folder), act.getString(R.string.Insert_Audio_type_Video),
                        act.getString(R.string.Insert_Audio_type_NetWork), act.getString(R.string.choose_file),
                        act.getString(R.string.Imported_Audio), act.getString(R.string.insert_mute_menu)};
                params.listener = new ControlCallback(act, 0);
                // The sheet is stored on the activity as backCallback before it is shown, so the
                // activity keeps a handle on the open sheet.
                act.backCallback = new ActionSheet(params);
                act.backCallback.show();
                return;
            }
            case 1:
                project.redo();
                applyEdit();
                return;
            case 2:
                project.undo();
                applyEdit();
                return;
            case 3: {
                PopupMenu menu = new PopupMenu(act, view);
                menu.inflate(R.menu.clip_edit_tool_menu);
                menu.setOnMenuItemClickListener(new ProcessMenuListener(act));
                menu.show();
                return;
            }
            case 4:
                // Cut copies the range before it deletes it, so the copy has to happen while the
                // selection still exists; reversing these two calls would change what lands on the
                // clipboard.
                if (!act.hasAudioSelection()) {
                    act.showHudMessage(act.getString(R.string.notice_no_sel_range), null);
                    return;
                }
                project.copy();
                project.deleteSelection();
                applyEdit();
                return;
            case 5:
                if (!act.hasAudioSelection()) {
                    act.showHudMessage(act.getString(R.string.notice_no_sel_range), null);
                    return;
                }
                // Copying does not change the project, so there is no applyEdit and no engine
                // reload here, only a notice and a refresh of the button states.
                project.copy();
                act.showHudMessage(act.getString(R.string.copy_selrange_succed), null);
                act.updateButtonStates();
                return;
            case 6:
                // Paste has no selection check, unlike cut and copy.
                project.paste();
                applyEdit();
                return;
            case 7:
                // Any mode other than PLAY starts playback; RECORD never reaches this point
                // because of the guard above.
                if (BraviNixActivity.getMode() == PlayMode.PLAY) {
                    act.stopPlayback();
                } else {
                    act.startPlayback();
                }
                act.refreshAllViews();
                return;
            case 8:
                // With a page range of 88200 samples, the cursor below becomes -44100 while the
                // head stays at sample 0.
                act.seekHeadCursor(0L);
                // the head cursor sits half a page into the view, as while playing
                act.setCursorPosition(-project.getPageRange() / 2L);
                act.restartPlaybackAtPosition();
                act.scrollToCursor();
                act.refreshAllViews();
                return;
            case 9:
                BraviNixActivity.toggleRecording(act);
                return;
            case 10: {
                SharedPreferences prefs = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
                // The loop flag is flipped by storing the inverse of its current value under
                // "loopPlay"; commit() writes before it returns, so the stored value is already
                // new when the transport buttons update.
                prefs.edit().putBoolean("loopPlay", !EZAlbeTiaAPP.instance.prefsManager.isLoopEnabled()).commit();
                act.updateTransportButtons();
                return;
            }
            case 11: {
                GainDialog dialog = new GainDialog(act, R.style.FilterGainDialog);
                dialog.addContentView(LayoutInflater.from(act).inflate(R.layout.view_mic_setting, null),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // The activity holds the dialog only through a WeakReference, so this field alone
                // does not keep a closed dialog alive.
                act.infoViewRef = new WeakReference(dialog);
                act.updateDeviceInfo();
                dialog.show();
                return;
            }
            // Kinds outside 0 to 11 are ignored.
            default:
                return;
        }
    }

    /** After an edit: tell the clip list, reload the engine and redraw. */
    public final void applyEdit() {
        BraviNixActivity act = activity;
        act.sendClipChangedNotice();
        // Playback is stopped only in PLAY mode; other modes go straight on to the reload.
        if (BraviNixActivity.getMode() == PlayMode.PLAY) {
            act.stopPlayback();
        }
        Message message = new Message();
        message.what = 0;
        act.refreshEngine();
        // MainHandlerCallback kind 8 handles message 0 later on the main thread: if the project is
        // still set, it fits the zoom, lays out the tracks again and redraws. The message is sent
        // after refreshEngine has returned.
        act.mainHandler.sendMessage(message);
    }
}
