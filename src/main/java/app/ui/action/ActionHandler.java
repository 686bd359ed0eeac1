/*
 * Routes callbacks from audio lists, trash screens, bottom sheets, an encoder and a clip-editing
 * activity to the object held in target, picking the branch by the int kind given at construction.
 * Each callback casts target to the type its kind implies, so a handler built with a mismatched
 * pair throws ClassCastException when the callback fires. The position field serves as a list
 * index, a bottom-sheet state, a menu action number or a list cursor, depending on the callback.
 * Most branches read a model from the target's list, persist it through a DAO, then refresh an
 * adapter or send a local broadcast.
 */
package app.ui.action;

import actionsheet.ActionSheet;
import actionsheet.ActionSheetListener;
import actionsheet.ActionSheetParams;
import actionsheet.SheetStyle;
import app.albetia.PermissionPrefCallback;
import app.audio.PlaybackCallback;
import app.audiopreview.SelectionListener;
import app.device.DeviceInfo;
import app.ui.ActionClickListener;
import app.ui.callback.ClipItemCallback;
import cliptools.ControlCallback;
import cliptools.MuteLengthDialog;
import cliptools.PermissionCallback;
import contract.MediaType;
import contract.PickVisualMedia;
import media.transport.MediaEncoder;
import permission.PermissionHelper;
import result.PickRequest;
import tips.TipDialogBuilder;
import trash.AudioTrashFragment;
import trash.ClipTrashFragment;
import util.CipherUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.InputSourceType;
import com.midatia.ezaudiocut_android.ui.common.PasteInputDialog;
import com.midatia.ezaudiocut_android.ui.setting.SettingActionTask;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One class implements several listener interfaces, so a single small object can be handed to
 * whichever component needs a callback; only the methods that fit the chosen kind and target work
 * for a given instance.
 */
public final class ActionHandler implements AccessibilityViewCommand, ClipItemCallback, PlaybackCallback, SelectionListener, ActionSheetListener {

    /**
     * Selects the branch inside each callback: 6 picks the audio list fragment, 9 the audio trash
     * and 7 the clip-editing menu actions, and any other value falls to the default branch of the
     * method being called.
     */
    public int kind;
    /**
     * Shared receiver of every callback; it is cast without checks, so its runtime type must match
     * what the callback and kind expect.
     */
    public final Object target;
    /**
     * Its meaning depends on the callback: a row index for the trash and option menus, a
     * BottomSheetBehavior state for the accessibility command, an action or sheet index for
     * perform(), and a cursor for hasNext().
     */
    public int position;

    /**
     * General form used for list rows, menu actions and bottom-sheet commands, where the caller
     * supplies both position and kind.
     */
    public ActionHandler(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Wraps a raw list for cursor-style checks with hasNext(); position keeps its default of 0, so
     * the cursor starts at the first element.
     */
    public ActionHandler(ArrayList list) {
        this.kind = 12;
        this.target = list;
    }

    /**
     * Binds the handler to an encoder so that onProgress and onComplete can write back into it;
     * kind 5 matches no explicit case in the switches below.
     */
    public ActionHandler(MediaEncoder task) {
        this.kind = 5;
        this.target = task;
        this.position = 0;
    }

    /**
     * Persists the changed model and redraws the list: kind 6 updates through the audio list
     * fragment's DAO and adapter, and any other kind through the import activity's.
     */
    @Override
    public final void onSelected(RMAudioListModel model) {
        switch (this.kind) {
            case 6:
                ((AudiolistFragment) this.target).audioListDao.update(model);
                ((AudiolistFragment) this.target).listAdapter.notifyDataSetChanged();
                return;
            default:
                ((AudioImportActivity) this.target).dao.update(model);
                ((AudioImportActivity) this.target).adapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Stores the latest progress value in the encoder's position field; no range check is made, so
     * the reported value is kept as it is.
     */
    @Override
    public final void onProgress(long progress) {
        ((MediaEncoder) this.target).position = progress;
    }

    /**
     * Handles the trash action sheet for the row at position: choice 0 deletes the item
     * permanently, choice 1 restores it, and any other choice changes no data. In every case the
     * fragment's actionSheet reference is cleared afterwards, so the fragment no longer holds the
     * dismissed sheet.
     */
    @Override
    public final void onItemSelected(int choice) {
        switch (this.kind) {
            case 9:
                if (choice == 0) {
                    AudioTrashFragment audioFragment = (AudioTrashFragment) this.target;
                    int index = this.position;
                    // The model is fetched by index before the row is removed; removing first
                    // would shift the list and delete the neighbouring item instead.
                    AudioTrashFragment.deleteForever((RMAudioListModel) audioFragment.dataList.get(index));
                    audioFragment.dataList.remove(index);
                    audioFragment.adapter.notifyDataSetChanged();
                } else if (choice == 1) {
                    AudioTrashFragment audioFragment = (AudioTrashFragment) this.target;
                    int index = this.position;
                    RMAudioListModel audioModel = (RMAudioListModel) audioFragment.dataList.get(index);
                    // Clearing the recycle flag and updating through the DAO moves the record back
                    // to the normal list, and the row then leaves the trash view.
                    audioModel.setRecycle(false);
                    AudioTrashFragment.dao().update(audioModel);
                    audioFragment.dataList.remove(index);
                    audioFragment.adapter.notifyDataSetChanged();
                    // The restored record is no longer in this fragment's list, so receivers
                    // registered for this action are told about it through a local broadcast.
                    Intent intent = new Intent("Notice_Insert_RecFile");
                    LocalBroadcastManager.getInstance(audioFragment.getContext()).sendBroadcast(intent);
                }
                ((AudioTrashFragment) this.target).actionSheet = null;
                return;
            default:
                // Same flow for clip items: delete forever on 0 and restore on 1, with the restore
                // announced under a different broadcast action.
                if (choice == 0) {
                    ClipTrashFragment clipFragment = (ClipTrashFragment) this.target;
                    int index = this.position;
                    RMClipListModel clipModel = (RMClipListModel) clipFragment.dataList.get(index);
                    ClipTrashFragment.deleteForever(clipModel);
                    clipFragment.dataList.remove(index);
                    clipFragment.adapter.notifyDataSetChanged();
                } else if (choice == 1) {
                    ClipTrashFragment clipFragment = (ClipTrashFragment) this.target;
                    int index = this.position;
                    RMClipListModel clipModel = (RMClipListModel) clipFragment.dataList.get(index);
                    clipModel.setRecycle(false);
                    ClipTrashFragment.dao().update(clipModel);
                    clipFragment.dataList.remove(index);
                    clipFragment.adapter.notifyDataSetChanged();
                    // Receivers of this action learn that a clip is back; the trash fragment has
                    // already removed the row itself.
                    Intent intent = new Intent("Notice_New_Clip");
                    LocalBroadcastManager.getInstance(clipFragment.getContext()).sendBroadcast(intent);
                }
                ((ClipTrashFragment) this.target).actionSheet = null;
                return;
        }
    }

    /**
     * Marks the encoder as opened once the completion callback arrives; nothing in this class
     * resets the flag.
     */
    @Override
    public final void onComplete() {
        ((MediaEncoder) this.target).opened = true;
    }

    /**
     * Accessibility action for a bottom sheet: it moves the sheet to the state constant that was
     * stored in position when the handler was built.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.target).setState(this.position);
        // Returning true reports the command as handled, whatever state was requested.
        return true;
    }

    /**
     * Row menu for the audio item at position. Kind 6 serves the audio list fragment and any other
     * kind serves the import activity; in both, choices 0, 1 and 2 mean edit, share and move to
     * trash, and other values do nothing.
     */
    @Override
    public final void onOptionSelected(int choice) {
        switch (this.kind) {
            case 6:
                if (choice == 0) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    int flags = AudiolistFragment.DEFAULT_INDEX;
                    audiolistFragment.getClass();
                    // The file path is rebuilt from the record directory, the uuid and the file
                    // type; for uuid "abc" and type "m4a" it becomes recordDir + "/abc.m4a".
                    // Receivers find it in the "filePath" extra.
                    Intent intent = new Intent("Notice_Rapid_Edit_Audio");
                    RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(index);
                    intent.putExtra("filePath",
                            EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + audioModel.getUuid() + "." + audioModel.getFileType());
                    LocalBroadcastManager.getInstance(audiolistFragment.getActivity()).sendBroadcast(intent);
                } else if (choice == 1) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    int flags = AudiolistFragment.DEFAULT_INDEX;
                    audiolistFragment.getClass();
                    // Sharing takes a list, so the single selected model is wrapped in a
                    // one-element list.
                    ArrayList models = new ArrayList();
                    models.add((RMAudioListModel) audiolistFragment.audioModels.get(index));
                    CipherUtils.shareAudios(audiolistFragment.getActivity(), models);
                } else if (choice == 2) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(index);
                    // The flag is set and the model is removed from the in-memory list by object;
                    // the DAO update then persists the flag, and the adapter redraws without the
                    // row.
                    audioModel.setRecycle(true);
                    audiolistFragment.audioModels.remove(audioModel);
                    audiolistFragment.audioListDao.update(audioModel);
                    audiolistFragment.listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Import-activity path: the index is read once here and used by all three choices.
                AudioImportActivity audioImportActivity = (AudioImportActivity) this.target;
                int index = this.position;
                if (choice == 0) {
                    audioImportActivity.getClass();
                    // While the work queue is open, the toast is the only effect: the activity
                    // stays open and nothing is launched.
                    if (EZAlbeTiaAPP.instance.workQueue.isOpen()) {
                        Toast.makeText(audioImportActivity, R.string.aready_editing_audio, Toast.LENGTH_SHORT).show();
                    } else {
                        // The import activity is closed before MainActivity starts, and the record
                        // path is built the same way as in the list branch.
                        audioImportActivity.finish();
                        RMAudioListModel audioModel = (RMAudioListModel) audioImportActivity.models.get(index);
                        String filePath = EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + audioModel.getUuid() + "." + audioModel.getFileType();
                        Intent intent = new Intent();
                        intent.setClass(audioImportActivity, MainActivity.class);
                        // The resolveActivity result decides how the path is handed over: when
                        // MainActivity resolves, a SettingActionTask carrying the path is posted
                        // to the main looper 500 ms after the start; when it does not, the path
                        // goes in the "Rapid_Edit_Audio" extra.
                        boolean resolvable = audioImportActivity.getPackageManager().resolveActivity(intent, 0) != null;
                        if (!resolvable) {
                            intent.putExtra("Rapid_Edit_Audio", filePath);
                        }
                        audioImportActivity.startActivity(intent);
                        if (resolvable) {
                            new Handler(Looper.getMainLooper()).postDelayed(new SettingActionTask(audioImportActivity, 7, filePath), 500L);
                        }
                    }
                } else if (choice == 1) {
                    audioImportActivity.getClass();
                    ArrayList models = new ArrayList();
                    models.add((RMAudioListModel) audioImportActivity.models.get(index));
                    CipherUtils.shareAudios(audioImportActivity, models);
                } else if (choice == 2) {
                    RMAudioListModel audioModel = (RMAudioListModel) audioImportActivity.models.get(index);
                    audioModel.setRecycle(true);
                    audioImportActivity.dao.update(audioModel);
                    // Unlike the list branch, the row is removed by index, and the activity's
                    // reloadModels() refreshes the view in place of an adapter notify.
                    audioImportActivity.models.remove(index);
                    audioImportActivity.reloadModels();
                }
                break;
        }
    }

    /**
     * Menu actions for the clip-editing activity. With kind 7, position picks a source or tool: 0
     * local picker, 1 audio document, 2 video, 3 download settings dialog, 4 audio pick, 5
     * imported audio list, 6 insert-mute sheet. Any other kind treats position as an index into
     * that mute sheet's options.
     */
    @Override
    public final void perform() {
        switch (this.kind) {
            case 7: {
                int action = this.position;
                if (action == 0) {
                    ComponentActivity activity = ((ControlCallback) this.target).activity;
                    activity.getClass();
                    // Each launch uses its own request code, 2000 to 2004 across these actions,
                    // and that code comes back to the activity's result callback along with the
                    // result.
                    activity.startActivityForResult(new Intent(activity, LocalAudioPicker.class), 2000);
                } else if (action == 1) {
                    BraviNixActivity braviNixActivity = ((ControlCallback) this.target).activity;
                    braviNixActivity.getClass();
                    // The document chooser opens here only when the permission check returns true;
                    // otherwise the PermissionCallback passed in is left to handle the outcome.
                    if (PermissionHelper.checkAudioPermission(braviNixActivity, new PermissionCallback(braviNixActivity, 2))) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("audio/*");
                        braviNixActivity.startActivityForResult(intent, 2002);
                    }
                } else if (action == 2) {
                    BraviNixActivity braviNixActivity = ((ControlCallback) this.target).activity;
                    braviNixActivity.getClass();
                    // When PickVisualMedia reports that it is available, the video is chosen
                    // through the activity's result launcher with a VIDEO request, and no storage
                    // permission is asked for.
                    if (PickVisualMedia.isAvailable(braviNixActivity)) {
                        ActivityResultLauncher launcher = braviNixActivity.activityResultLauncher;
                        MediaType mediaType = MediaType.VIDEO;
                        PickRequest request = new PickRequest();
                        request.mediaType = mediaType;
                        launcher.launch(request);
                    } else {
                        PermissionCallback permissionCallback = new PermissionCallback(braviNixActivity, 1);
                        DeviceInfo.tipDialog = null;
                        // Below Android 13 the legacy write-storage permission is used.
                        boolean legacyStorage = Build.VERSION.SDK_INT < 33;
                        boolean granted;
                        Boolean requestedBefore;
                        boolean showRationale;
                        // Legacy path: showRationale is true when the system asks for a rationale
                        // or when the preference says the permission was never requested, so a
                        // first request also shows the tip dialog.
                        if (legacyStorage) {
                            granted = ContextCompat.checkSelfPermission(braviNixActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                            boolean haveRequested = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences)
                                    .getBoolean("HaveRequestWriteStoragePermission", false);
                            requestedBefore = haveRequested;
                            showRationale = braviNixActivity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                                    || !haveRequested;
                        } else {
                            // On newer SDKs, granted reflects picker availability and the
                            // permission counts as requested before, so firstRequest ends up false
                            // and no tip dialog is shown.
                            granted = PickVisualMedia.isAvailable(braviNixActivity);
                            requestedBefore = Boolean.TRUE;
                            showRationale = false;
                        }
                        Boolean firstRequest = !requestedBefore;
                        // Once permission is granted, the system content chooser opens for any
                        // video type.
                        if (granted) {
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("video/*");
                            braviNixActivity.startActivityForResult(intent, 2003);
                        } else {
                            if (showRationale) {
                                String title;
                                String details;
                                if (legacyStorage) {
                                    title = braviNixActivity.getString(R.string.request_write_storage_title_desc);
                                    details = braviNixActivity.getString(R.string.request_write_storage_details);
                                } else {
                                    title = braviNixActivity.getString(R.string.request_read_video_lib_title_desc);
                                    details = braviNixActivity.getString(R.string.request_read_video_lib_details);
                                }
                                TipDialogBuilder tipBuilder = new TipDialogBuilder(braviNixActivity);
                                tipBuilder.title = title;
                                tipBuilder.details = details;
                                tipBuilder.type = InputSourceType.Video;
                                // The created dialog is stored in the shared DeviceInfo
                                // field before showing, which was cleared earlier in this branch
                                // so a stale dialog is not reused.
                                Window window = (DeviceInfo.tipDialog = tipBuilder.create()).getWindow();
                                if (window != null) {
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    // The tip dialog's window gets this gravity constant with a
                                    // zero vertical offset; the null check skips positioning when
                                    // the dialog has no window.
                                    attributes.gravity = 49;
                                    attributes.y = 0;
                                    window.setAttributes(attributes);
                                }
                                DeviceInfo.tipDialog.show();
                            }
                            // The callback receives whether the legacy path was taken, whether
                            // this is the first request, and the permission callback that handles
                            // the outcome.
                            PermissionPrefCallback resultHandler = new PermissionPrefCallback(legacyStorage, firstRequest, permissionCallback, 1);
                            // Only the legacy path issues a permission request here.
                            if (legacyStorage) {
                                PermissionHelper.requestWritePermission(braviNixActivity, resultHandler);
                            } else {
                                PickVisualMedia.isAvailable(braviNixActivity);
                            }
                        }
                    }
                } else if (action == 3) {
                    Context context = ((ControlCallback) this.target).activity;
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    // Builds the download settings dialog from a layout and scales its window
                    // width to 90%; a width of 1000 becomes 900, and the int cast drops any
                    // fraction.
                    PasteInputDialog settingDialog = new PasteInputDialog(context, R.style.FilterGainDialog, 0);
                    settingDialog.addContentView(inflater.inflate(R.layout.dialog_download_setting, null),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    WindowManager.LayoutParams attributes = settingDialog.getWindow().getAttributes();
                    attributes.width = (int) (attributes.width * 0.9F);
                    settingDialog.getWindow().setAttributes(attributes);
                    settingDialog.setCanceledOnTouchOutside(false);
                    ((Button) settingDialog.titleView).setOnClickListener(new ActionClickListener(context, 2, settingDialog));
                    settingDialog.show();
                } else if (action == 4) {
                    ComponentActivity activity = ((ControlCallback) this.target).activity;
                    activity.getClass();
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("audio/*");
                    activity.startActivityForResult(intent, 2001);
                } else if (action == 5) {
                    ComponentActivity activity = ((ControlCallback) this.target).activity;
                    activity.getClass();
                    activity.startActivityForResult(new Intent(activity, AudioImportedActivity.class), 2004);
                } else if (action == 6) {
                    // Nine sheet entries: eight fixed durations and a user-defined entry at index
                    // 8. Their order must match the default branch of this method, which maps the
                    // same indices to 0.1 s through 30 s and to the custom dialog.
                    String[] options = new String[9];
                    options[0] = "0.1s";
                    options[1] = "0.2s";
                    options[2] = "0.5s";
                    options[3] = "1s";
                    options[4] = "2s";
                    options[5] = "5s";
                    options[6] = "10s";
                    options[7] = "30s";
                    BraviNixActivity activity = ((ControlCallback) this.target).activity;
                    options[8] = activity.getString(R.string.user_define);
                    String title = activity.getString(R.string.insert_mute_menu);
                    String cancel = activity.getString(R.string.cancel);
                    ActionSheetParams sheetBuilder = new ActionSheetParams();
                    sheetBuilder.context = activity;
                    sheetBuilder.style = SheetStyle.Alert;
                    sheetBuilder.title = title;
                    sheetBuilder.cancelTitle = cancel;
                    sheetBuilder.otherTitles = options;
                    // Selections from the sheet go to a ControlCallback with kind 7 on the same
                    // activity.
                    sheetBuilder.listener = new ControlCallback(activity, 7);
                    // The sheet is stored in the activity's backCallback field and shown only
                    // while the activity is neither finishing nor destroyed.
                    activity.backCallback = new ActionSheet(sheetBuilder);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.backCallback.show();
                    }
                }
                return;
            }
            default: {
                // Position is the sheet index: 0 to 7 set a fixed duration in seconds (index 3
                // gives 1.0), 8 opens the custom-length dialog, and any other value does nothing.
                int option = this.position;
                if (option == 0) {
                    ((ControlCallback) this.target).activity.setClipDuration(0.1F);
                } else if (option == 1) {
                    ((ControlCallback) this.target).activity.setClipDuration(0.2F);
                } else if (option == 2) {
                    ((ControlCallback) this.target).activity.setClipDuration(0.5F);
                } else if (option == 3) {
                    ((ControlCallback) this.target).activity.setClipDuration(1.0F);
                } else if (option == 4) {
                    ((ControlCallback) this.target).activity.setClipDuration(2.0F);
                } else if (option == 5) {
                    ((ControlCallback) this.target).activity.setClipDuration(5.0F);
                } else if (option == 6) {
                    ((ControlCallback) this.target).activity.setClipDuration(10.0F);
                } else if (option == 7) {
                    ((ControlCallback) this.target).activity.setClipDuration(30.0F);
                } else if (option == 8) {
                    Context context = ((ControlCallback) this.target).activity;
                    context.getClass();
                    Object[] formatArgs = new Object[1];
                    // The custom dialog is prefilled with the stored "UserInsertMuteDuration"
                    // preference, or 5.0 when none was saved.
                    float duration = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getFloat("UserInsertMuteDuration", 5.0F);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    MuteLengthDialog muteDialog = new MuteLengthDialog(context, R.style.FilterGainDialog);
                    muteDialog.addContentView(inflater.inflate(R.layout.dialog_insert_mute_len, null),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    WindowManager.LayoutParams attributes = muteDialog.getWindow().getAttributes();
                    // This dialog is narrower, at 60% of its window width, so a width of 1000
                    // becomes 600.
                    attributes.width = (int) (attributes.width * 0.6F);
                    muteDialog.getWindow().setAttributes(attributes);
                    muteDialog.setCanceledOnTouchOutside(false);
                    formatArgs[0] = duration;
                    // Formats with one decimal place, so a stored 5.0 shows as "5.0"; the default
                    // locale applies, so a comma decimal separator may appear.
                    String text = String.format("%.01f", formatArgs);
                    muteDialog.durationInput.setText(text);
                    // The confirm button gets an ActionClickListener in mode 3, bound to this
                    // dialog and context.
                    muteDialog.confirmButton.setOnClickListener(new ActionClickListener(context, 3, muteDialog));
                    muteDialog.show();
                }
                return;
            }
        }
    }

    /**
     * True while position is a valid index into the wrapped list: with three elements, positions 0
     * to 2 give true and 3 gives false. This method never changes position, so the caller must
     * advance it.
     */
    public final boolean hasNext() {
        return this.position < ((List) this.target).size();
    }

    /**
     * Kind 6 keeps no dialog state, so nothing happens; for any other kind, the import activity's
     * dialog reference and showing flag are reset, so the activity no longer treats the dialog as
     * open.
     */
    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 6:
                break;
            default:
                AudioImportActivity audioImportActivity = (AudioImportActivity) this.target;
                audioImportActivity.dialog = null;
                audioImportActivity.dialogShowing = false;
                break;
        }
    }
}
