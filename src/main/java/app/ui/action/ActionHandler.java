package app.ui.action;

import accessibility.ViewCommand;
import actionsheet.ActionSheet;
import actionsheet.ActionSheetListener;
import actionsheet.SheetStyle;
import broadcast.Broadcasts;
import bytes.BytesHandle;
import callbacks.PermissionResultHandler;
import choice.ChoiceListener;
import cliptools.ControlCallback;
import cliptools.MuteLengthDialog;
import cliptools.PermissionCallback;
import compat.ContextChecks;
import config.ConfigMode;
import config.ConfigValue;
import contract.MediaType;
import contract.StoragePermission;
import items.ListEntry;
import listeners.DialogClickListener;
import models.ModelListener;
import options.LoadOptions;
import permission.PermissionHelper;
import progress.ProgressListener;
import recycle.RecycledAudioFragment;
import recycle.RecycledClipFragment;
import resource.ResourceHandle;
import result.PickRequest;
import result.ResultLauncher;
import share.ShareHelper;
import task.ProgressTask;
import tips.TipDialogBuilder;
import transcode.Transcoder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R$layout;
import com.midatia.ezaudiocut_android.R$string;
import com.midatia.ezaudiocut_android.R$style;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.CommonDialog;
import com.midatia.ezaudiocut_android.ui.common.TipType;
import com.midatia.ezaudiocut_android.ui.setting.DeferredTask;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One handler class serves many callbacks; kind selects the behaviour and decides what target and
 * position hold, so each method casts target to the type its kind implies and a mismatched kind
 * fails with ClassCastException.
 */
public final class ActionHandler implements Transcoder, ViewCommand, ChoiceListener, ProgressListener, ModelListener, ActionSheetListener {

    public int kind;
    public final Object target;
    public int position;

    /**
     * Only kind 4 keeps ConfigMode.DEFAULT as target with position left at 0; every other value is
     * rewritten to kind 2, a JPEG encoder at quality 100, so the passed kind is not preserved.
     */
    public ActionHandler(int kind) {
        this.kind = kind;
        // Any kind other than 4 becomes a JPEG encoder at quality 100 (kind 2).
        if (kind != 4) {
            this.kind = 2;
            this.target = android.graphics.Bitmap.CompressFormat.JPEG;
            this.position = 100;
        } else {
            this.target = ConfigMode.DEFAULT;
        }
    }

    public ActionHandler(Context context) {
        this(context, ThemedDialog.resolveTheme(context, 0));
    }

    public ActionHandler(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    public ActionHandler(ArrayList list) {
        this.kind = 12;
        this.target = list;
    }

    /**
     * Progress handlers start at position 0; progress updates and completion are written straight
     * into the task fields.
     */
    public ActionHandler(ProgressTask task) {
        this.kind = 5;
        this.target = task;
        this.position = 0;
    }

    public ActionHandler(Context context, int theme) {
        this.kind = 0;
        this.target = new DialogBuilder(new ContextThemeWrapper(context, ThemedDialog.resolveTheme(context, theme)));
        this.position = theme;
    }

    public ActionHandler(int position, ListEntry[] entries) {
        this.kind = 1;
        this.position = position;
        this.target = entries;
    }

    public static ActionHandler createDefault() {
        return new ActionHandler(4);
    }

    @Override
    public final void onModelUpdated(RMAudioListModel model) {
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

    @Override
    public final void onProgress(long progress) {
        ((ProgressTask) this.target).progress = progress;
    }

    @Override
    public final void onRecycleChoice(int choice) {
        switch (this.kind) {
            case 9:
                if (choice == 0) {
                    RecycledAudioFragment audioFragment = (RecycledAudioFragment) this.target;
                    int index = this.position;
                    // The model is fetched by position before removal; position must still index
                    // the same row, or a different entry is deleted or restored.
                    audioFragment.deleteAudio((RMAudioListModel) audioFragment.audioModels.get(index));
                    audioFragment.audioModels.remove(index);
                    audioFragment.listAdapter.notifyDataSetChanged();
                } else if (choice == 1) {
                    RecycledAudioFragment audioFragment = (RecycledAudioFragment) this.target;
                    int index = this.position;
                    RMAudioListModel audioModel = (RMAudioListModel) audioFragment.audioModels.get(index);
                    // Restoring clears the recycle flag and persists it before removing the row,
                    // then broadcasts so other lists pick the file up again.
                    audioModel.setRecycle(false);
                    audioFragment.audioListDao.update(audioModel);
                    audioFragment.audioModels.remove(index);
                    audioFragment.listAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("Notice_Insert_RecFile");
                    Broadcasts.getInstance(audioFragment.getContext()).sendBroadcast(intent);
                }
                ((RecycledAudioFragment) this.target).selectedTool = null;
                return;
            default:
                if (choice == 0) {
                    RecycledClipFragment clipFragment = (RecycledClipFragment) this.target;
                    int index = this.position;
                    RMClipListModel clipModel = (RMClipListModel) clipFragment.audioModels.get(index);
                    // Clip files are removed from storage before the database row, so a failing
                    // delete leaves the row listed rather than orphaning files.
                    RecycledClipFragment.deleteClipFiles(clipModel);
                    clipFragment.clipListDao.delete(clipModel);
                    clipFragment.audioModels.remove(index);
                    clipFragment.listAdapter.notifyDataSetChanged();
                } else if (choice == 1) {
                    RecycledClipFragment clipFragment = (RecycledClipFragment) this.target;
                    int index = this.position;
                    RMClipListModel clipModel = (RMClipListModel) clipFragment.audioModels.get(index);
                    clipModel.setRecycle(false);
                    clipFragment.clipListDao.update(clipModel);
                    clipFragment.audioModels.remove(index);
                    clipFragment.listAdapter.notifyDataSetChanged();
                    Intent intent = new Intent("Notice_New_Clip");
                    Broadcasts.getInstance(clipFragment.getContext()).sendBroadcast(intent);
                }
                ((RecycledClipFragment) this.target).selectedTool = null;
                return;
        }
    }

    @Override
    public final void onComplete() {
        ((ProgressTask) this.target).completed = true;
    }

    @Override
    public final ResourceHandle bitmap(ResourceHandle resource, LoadOptions options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((android.graphics.Bitmap) resource.get()).compress((android.graphics.Bitmap.CompressFormat) this.target, this.position, byteArrayOutputStream);
        resource.recycle();
        return new BytesHandle(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final boolean onMenuItemClick(View view) {
        ((BottomSheetBehavior) this.target).setState(this.position);
        return true;
    }

    /**
     * Valid only for the kind-4 form, where target is a ConfigMode and position the value passed
     * along with it.
     */
    public final ConfigValue buildConfig() {
        return new ConfigValue(this.position, (ConfigMode) this.target);
    }

    @Override
    public final void onOptionSelected(int choice) {
        switch (this.kind) {
            case 6:
                if (choice == 0) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    int flags = AudiolistFragment.flags;
                    audiolistFragment.getClass();
                    Intent intent = new Intent("Notice_Rapid_Edit_Audio");
                    RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(index);
                    intent.putExtra("filePath",
                            EZAlbeTiaAPP.instance.fileManager.getAudioDir() + "/" + audioModel.getUuid() + "." + audioModel.getFileType());
                    Broadcasts.getInstance(audiolistFragment.getActivity()).sendBroadcast(intent);
                } else if (choice == 1) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    int flags = AudiolistFragment.flags;
                    audiolistFragment.getClass();
                    ArrayList models = new ArrayList();
                    models.add((RMAudioListModel) audiolistFragment.audioModels.get(index));
                    ShareHelper.shareAudios(audiolistFragment.getActivity(), models);
                } else if (choice == 2) {
                    AudiolistFragment audiolistFragment = (AudiolistFragment) this.target;
                    int index = this.position;
                    RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(index);
                    audioModel.setRecycle(true);
                    // Here the model is removed by object rather than index, unlike the import
                    // screen, which removes by index and then reloads.
                    audiolistFragment.audioModels.remove(audioModel);
                    audiolistFragment.audioListDao.update(audioModel);
                    audiolistFragment.listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                AudioImportActivity audioImportActivity = (AudioImportActivity) this.target;
                int index = this.position;
                if (choice == 0) {
                    audioImportActivity.getClass();
                    // Starting a rapid edit while another edit session is active is refused with a
                    // toast, and the import screen stays open.
                    if (EZAlbeTiaAPP.instance.editSession.isEditing()) {
                        Toast.makeText(audioImportActivity, R$string.aready_editing_audio, 0).show();
                    } else {
                        // The import activity is finished before the new activity starts, so
                        // nothing after this point may depend on it still being in the foreground.
                        audioImportActivity.finish();
                        RMAudioListModel audioModel = (RMAudioListModel) audioImportActivity.models.get(index);
                        String filePath = EZAlbeTiaAPP.instance.fileManager.getAudioDir() + "/" + audioModel.getUuid() + "." + audioModel.getFileType();
                        Intent intent = new Intent();
                        intent.setClass(audioImportActivity, MainActivity.class);
                        // The extra is attached only when MainActivity does not resolve; when it
                        // does, the file path is instead delivered by a DeferredTask 500 ms after
                        // the activity starts, so the path reaches the editor through exactly one
                        // of the two routes.
                        boolean resolvable = audioImportActivity.getPackageManager().resolveActivity(intent, 0) != null;
                        if (!resolvable) {
                            intent.putExtra("Rapid_Edit_Audio", filePath);
                        }
                        audioImportActivity.startActivity(intent);
                        if (resolvable) {
                            new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(audioImportActivity, 7, filePath), 500L);
                        }
                    }
                } else if (choice == 1) {
                    audioImportActivity.getClass();
                    ArrayList models = new ArrayList();
                    models.add((RMAudioListModel) audioImportActivity.models.get(index));
                    ShareHelper.shareAudios(audioImportActivity, models);
                } else if (choice == 2) {
                    RMAudioListModel audioModel = (RMAudioListModel) audioImportActivity.models.get(index);
                    audioModel.setRecycle(true);
                    audioImportActivity.dao.update(audioModel);
                    // After the index removal the whole list is reloaded from storage instead of
                    // just notifying the adapter.
                    audioImportActivity.models.remove(index);
                    audioImportActivity.reloadModels();
                }
                break;
        }
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            case 7: {
                int action = this.position;
                if (action == 0) {
                    ComponentActivity activity = ((ControlCallback) this.target).activity;
                    activity.getClass();
                    activity.startActivityForResult(new Intent(activity, LocalAudioPicker.class), 2000);
                } else if (action == 1) {
                    BraviNixActivity braviNixActivity = ((ControlCallback) this.target).activity;
                    braviNixActivity.getClass();
                    if (PermissionHelper.checkAudioPermission(braviNixActivity, new PermissionCallback(braviNixActivity, 2))) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("audio/*");
                        braviNixActivity.startActivityForResult(intent, 2002);
                    }
                } else if (action == 2) {
                    BraviNixActivity braviNixActivity = ((ControlCallback) this.target).activity;
                    braviNixActivity.getClass();
                    if (StoragePermission.isGranted(braviNixActivity)) {
                        ResultLauncher launcher = braviNixActivity.videoPickerLauncher;
                        MediaType mediaType = MediaType.VIDEO;
                        PickRequest request = new PickRequest();
                        request.mediaType = mediaType;
                        launcher.launch(request);
                    } else {
                        PermissionCallback permissionCallback = new PermissionCallback(braviNixActivity, 1);
                        PermissionHelper.permissionDialog = null;
                        // Below Android 13 the legacy write-storage permission is used.
                        boolean legacyStorage = Build.VERSION.SDK_INT < 33;
                        boolean granted;
                        Boolean requestedBefore;
                        boolean showRationale;
                        if (legacyStorage) {
                            granted = ContextChecks.checkSelfPermission(braviNixActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                            boolean haveRequested = ((SharedPreferences) EZAlbeTiaAPP.instance.settings.preferences)
                                    .getBoolean("HaveRequestWriteStoragePermission", false);
                            requestedBefore = haveRequested;
                            // The rationale dialog is shown either when the system asks for it or
                            // when the app has never requested the permission, so a first request
                            // always explains itself before the system prompt.
                            showRationale = braviNixActivity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                                    || !haveRequested;
                        } else {
                            // On Android 13 and later no rationale is shown from this branch, and
                            // the request path below only rechecks the grant rather than asking
                            // for it.
                            granted = StoragePermission.isGranted(braviNixActivity);
                            requestedBefore = Boolean.TRUE;
                            showRationale = false;
                        }
                        // On Android 13 and later requestedBefore is always TRUE, so firstRequest
                        // is false there; on older versions it is true only until the stored flag
                        // is set.
                        Boolean firstRequest = !requestedBefore;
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
                                    title = braviNixActivity.getString(R$string.request_write_storage_title_desc);
                                    details = braviNixActivity.getString(R$string.request_write_storage_details);
                                } else {
                                    title = braviNixActivity.getString(R$string.request_read_video_lib_title_desc);
                                    details = braviNixActivity.getString(R$string.request_read_video_lib_details);
                                }
                                TipDialogBuilder tipBuilder = new TipDialogBuilder(braviNixActivity);
                                tipBuilder.title = title;
                                tipBuilder.details = details;
                                tipBuilder.type = TipType.Video;
                                // The created dialog is stored in the shared PermissionHelper
                                // field before showing, which was cleared earlier in this branch
                                // so a stale dialog is not reused.
                                Window window = (PermissionHelper.permissionDialog = tipBuilder.create()).getWindow();
                                if (window != null) {
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    // Gravity 49 is TOP combined with CENTER_HORIZONTAL (48 + 1),
                                    // with y 0 pinning the tip to the top edge so it does not
                                    // cover the system permission prompt.
                                    attributes.gravity = 49;
                                    attributes.y = 0;
                                    window.setAttributes(attributes);
                                }
                                PermissionHelper.permissionDialog.show();
                            }
                            PermissionResultHandler resultHandler = new PermissionResultHandler(legacyStorage, firstRequest, permissionCallback, 1);
                            if (legacyStorage) {
                                PermissionHelper.requestWritePermission(braviNixActivity, resultHandler);
                            } else {
                                StoragePermission.isGranted(braviNixActivity);
                            }
                        }
                    }
                } else if (action == 3) {
                    Context context = ((ControlCallback) this.target).activity;
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    CommonDialog settingDialog = new CommonDialog(context, R$style.FilterGainDialog, 0);
                    settingDialog.addContentView(inflater.inflate(R$layout.dialog_download_setting, null),
                            new LinearLayout.LayoutParams(-1, -1));
                    WindowManager.LayoutParams attributes = settingDialog.getWindow().getAttributes();
                    // The dialog width is scaled to 90 percent of the current window width; with a
                    // match-parent width of -1 the cast yields 0, so the effect depends on the
                    // width the window already has.
                    attributes.width = (int) (attributes.width * 0.9F);
                    settingDialog.getWindow().setAttributes(attributes);
                    settingDialog.setCanceledOnTouchOutside(false);
                    ((Button) settingDialog.confirmButton).setOnClickListener(new DialogClickListener(context, 2, settingDialog));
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
                    // Entries 0 to 7 map one-to-one onto the fixed durations handled by the
                    // default branch of perform, and entry 8 opens the custom-length dialog;
                    // reordering one list requires reordering the other.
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
                    options[8] = activity.getString(R$string.user_define);
                    String title = activity.getString(R$string.insert_mute_menu);
                    String cancel = activity.getString(R$string.cancel);
                    android.support.v4.media.l_2 sheetBuilder = new android.support.v4.media.l_2();
                    sheetBuilder.b = activity;
                    sheetBuilder.c = SheetStyle.Alert;
                    sheetBuilder.a = title;
                    sheetBuilder.e = cancel;
                    sheetBuilder.g = options;
                    // The sheet callback is built with kind 7 but the action sheet selection is
                    // routed into the default branch below, which reads position as the option
                    // index.
                    sheetBuilder.h = new ControlCallback(activity, 7);
                    activity.actionSheet = new ActionSheet(sheetBuilder);
                    // Showing the sheet on a finishing or destroyed activity would fail with a
                    // window token error, so it is only stored in that case.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.actionSheet.show();
                    }
                }
                return;
            }
            default: {
                int option = this.position;
                if (option == 0) {
                    ((ControlCallback) this.target).activity.insertMute(0.1F);
                } else if (option == 1) {
                    ((ControlCallback) this.target).activity.insertMute(0.2F);
                } else if (option == 2) {
                    ((ControlCallback) this.target).activity.insertMute(0.5F);
                } else if (option == 3) {
                    ((ControlCallback) this.target).activity.insertMute(1.0F);
                } else if (option == 4) {
                    ((ControlCallback) this.target).activity.insertMute(2.0F);
                } else if (option == 5) {
                    ((ControlCallback) this.target).activity.insertMute(5.0F);
                } else if (option == 6) {
                    ((ControlCallback) this.target).activity.insertMute(10.0F);
                } else if (option == 7) {
                    ((ControlCallback) this.target).activity.insertMute(30.0F);
                } else if (option == 8) {
                    Context context = ((ControlCallback) this.target).activity;
                    context.getClass();
                    Object[] formatArgs = new Object[1];
                    // The last custom mute duration defaults to 5.0 seconds and is shown with one
                    // decimal, for example 5.0 or 2.5.
                    float duration = ((SharedPreferences) EZAlbeTiaAPP.instance.settings.preferences).getFloat("UserInsertMuteDuration", 5.0F);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    MuteLengthDialog muteDialog = new MuteLengthDialog(context, R$style.FilterGainDialog);
                    muteDialog.addContentView(inflater.inflate(R$layout.dialog_insert_mute_len, null),
                            new LinearLayout.LayoutParams(-1, -1));
                    WindowManager.LayoutParams attributes = muteDialog.getWindow().getAttributes();
                    // Same width scaling at 60 percent for the smaller mute-length dialog.
                    attributes.width = (int) (attributes.width * 0.6F);
                    muteDialog.getWindow().setAttributes(attributes);
                    muteDialog.setCanceledOnTouchOutside(false);
                    formatArgs[0] = duration;
                    String text = String.format("%.01f", formatArgs);
                    muteDialog.durationInput.setText(text);
                    muteDialog.confirmButton.setOnClickListener(new DialogClickListener(context, 3, muteDialog));
                    muteDialog.show();
                }
                return;
            }
        }
    }

    public final ThemedDialog buildDialog() {
        ThemedDialog dialog = new ThemedDialog(((DialogBuilder) this.target).context, this.position);
        DialogBuilder dialogBuilder = (DialogBuilder) this.target;
        View view = dialogBuilder.customView;
        DialogController controller = dialog.controller;
        // A custom view replaces both the title and the icon; the subtitle, buttons and list below
        // still apply either way.
        if (view != null) {
            controller.customTitleView = view;
        } else {
            CharSequence charSequence = dialogBuilder.message;
            if (charSequence != null) {
                controller.title = charSequence;
                TextView textView = controller.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = dialogBuilder.icon;
            if (drawable != null) {
                controller.icon = drawable;
                // Clearing iconId makes the drawable take precedence over any resource id set
                // earlier.
                controller.iconId = 0;
                ImageView imageView = controller.iconView;
                if (imageView != null) {
                    imageView.setVisibility(0);
                    controller.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = dialogBuilder.subtitle;
        if (charSequence2 != null) {
            controller.message = charSequence2;
            TextView textView2 = controller.messageView;
            if (textView2 != null) {
                textView2.setText(charSequence2);
            }
        }
        CharSequence charSequence3 = dialogBuilder.positiveText;
        if (charSequence3 != null) {
            // Button ids -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            controller.setButton(-1, charSequence3, dialogBuilder.positiveListener);
        }
        CharSequence charSequence4 = dialogBuilder.negativeText;
        if (charSequence4 != null) {
            controller.setButton(-2, charSequence4, dialogBuilder.negativeListener);
        }
        if (dialogBuilder.items != null) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView) dialogBuilder.inflater.inflate(controller.listLayout, null);
            int itemLayout;
            if (dialogBuilder.singleChoice) {
                itemLayout = controller.singleChoiceItemLayout;
            } else {
                itemLayout = controller.listItemLayout;
            }
            ListAdapter listAdapter = dialogBuilder.items;
            // This fallback cannot run because items was already checked non-null above; the
            // adapter in use is always the supplied one.
            if (listAdapter == null) {
                listAdapter = new ItemAdapter(dialogBuilder.context, itemLayout, android.R.id.text1, null);
            }
            controller.adapter = listAdapter;
            controller.checkedItem = dialogBuilder.checkedItem;
            if (dialogBuilder.itemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(dialogBuilder, 0, controller));
            }
            if (dialogBuilder.singleChoice) {
                // Choice mode 1 is ListView.CHOICE_MODE_SINGLE, so checkedItem shows as a selected
                // radio row.
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        ((DialogBuilder) this.target).getClass();
        // The dialog is always cancelable, including by touching outside, and any cancel or
        // dismiss listener is cleared; only a key listener from the builder is carried over.
        dialog.setCancelable(true);
        ((DialogBuilder) this.target).getClass();
        dialog.setCanceledOnTouchOutside(true);
        ((DialogBuilder) this.target).getClass();
        dialog.setOnCancelListener(null);
        ((DialogBuilder) this.target).getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((DialogBuilder) this.target).keyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Used with the list constructor: position is the cursor into target and stays valid while it
     * is below the list size, so 0 on an empty list returns false.
     */
    public final boolean hasNext() {
        return this.position < ((List) this.target).size();
    }

    @Override
    public final void onDismiss() {
        // Kind 6 ignores dismissal; the import screen clears its dialog reference and flag so a
        // new dialog can be shown.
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
