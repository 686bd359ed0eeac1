/*
 * Dispatches a tap on a list row to one of several screens. The int kind fixed at construction
 * picks a branch, which casts target to that screen's type and uses position to read the row from
 * its list or array. Branches either forward the position to an action-sheet listener, open a
 * preview dialog or action sheet whose ActionHandler carries the position and a numeric code, or
 * put the chosen audio into a result Intent and finish the activity. Kind and target must agree,
 * or the cast fails when a row is tapped.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midatia.core.RMAudioSrc;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;

import app.ui.action.ActionHandler;
import actionsheet.ActionSheet;
import actionsheet.ActionSheetListener;
import actionsheet.ActionSheetParams;
import actionsheet.SheetStyle;
import app.audiopreview.AudioPreviewDialog;
import app.ui.widget.AlertDialogBuilder;
import trash.AudioTrashFragment;
import trash.ClipTrashFragment;

/** Item-click listener shared by several lists; {@code kind} selects how {@code target} reacts. */
public final class SwitchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Kinds 1 and 3 to 7 have their own branches, and any other value falls to the import-activity
     * branch, so target must be the type the matching branch casts to.
     */
    public final int kind;
    public final Object target;

    public SwitchItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                ActionSheet actionSheet = (ActionSheet) target;
                ActionSheetListener actionSheetListener = actionSheet.listener;
                // The listener is optional, and the sheet still hides when none is set.
                if (actionSheetListener != null) {
                    actionSheetListener.onItemSelected(position);
                }
                // The hide listener is attached right before the animation starts, so it gets this
                // animation's callbacks.
                actionSheet.hideAnimation.setAnimationListener(actionSheet.hideAnimationListener);
                actionSheet.sheetView.startAnimation(actionSheet.hideAnimation);
                return;
            case 3:
                AudiolistFragment audiolistFragment = (AudiolistFragment) target;
                // position indexes audioModels directly, so that list must be in the adapter's
                // order.
                RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(position);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(audiolistFragment.requireActivity());
                alertDialogBuilder.selection = audioModel;
                // ActionHandler gets the fragment, the row position and code 6, which routes the
                // dialog's choice back to this row.
                alertDialogBuilder.callback = new ActionHandler(audiolistFragment, position, 6);
                alertDialogBuilder.createPreviewDialog().show();
                return;
            case 4:
                LocalAudioPicker localAudioPicker = (LocalAudioPicker) target;
                localAudioPicker.getClass();
                Intent intent = new Intent();
                RMAudioListModel pickedModel = (RMAudioListModel) localAudioPicker.audioModels.get(position);
                // The path is built from the record directory, the model's uuid and its file type:
                // uuid "a1" with type "mp3" gives recordDir + "/a1.mp3".
                intent.putExtra("audioFile", EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + pickedModel.getUuid() + "." + pickedModel.getFileType());
                // The result is set before finish so the caller receives RESULT_OK together with
                // the path.
                localAudioPicker.setResult(Activity.RESULT_OK, intent);
                localAudioPicker.finish();
                return;
            case 5:
                AudioImportedActivity audioImportedActivity = (AudioImportedActivity) target;
                RMAudioSrc audioSrc = audioImportedActivity.audioSources[position];
                String filePath = audioSrc.filePath;
                // Keeps the text after the last slash, so "/rec/take.m4a" gives "take.m4a". With
                // no slash, lastIndexOf returns -1, the start index becomes 0 and the whole path
                // is kept.
                String storageName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String markName = audioSrc.markName;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("storageName", storageName);
                resultIntent.putExtra("markName", markName);
                audioImportedActivity.setResult(Activity.RESULT_OK, resultIntent);
                audioImportedActivity.finish();
                return;
            case 6:
                AudioTrashFragment audioTrashFragment = (AudioTrashFragment) target;
                String deleteLabel = audioTrashFragment.getString(R.string.delete);
                String recoverLabel = audioTrashFragment.getString(R.string.recover);
                RMAudioListModel trashedModel = (RMAudioListModel) audioTrashFragment.dataList.get(position);
                // Only the extension is lowercased: name "Song" with type "MP3" shows as
                // "Song.mp3".
                String displayName = trashedModel.getFileName() + "." + trashedModel.getFileType().toLowerCase();
                ActionSheetParams sheetConfig = new ActionSheetParams();
                sheetConfig.context = audioTrashFragment.getActivity();
                sheetConfig.style = SheetStyle.ActionSheet;
                sheetConfig.title = audioTrashFragment.getString(R.string.select_operation);
                sheetConfig.message = displayName;
                // Delete and recover go into separate array fields destructiveTitles and otherTitles; the same layout is
                // used for clip trash below.
                sheetConfig.destructiveTitles = new String[]{deleteLabel};
                sheetConfig.cancelTitle = audioTrashFragment.getString(R.string.cancel);
                sheetConfig.otherTitles = new String[]{recoverLabel};
                // Code 9, with the fragment and position, is passed to ActionHandler, which
                // receives the sheet's button choice.
                sheetConfig.listener = new ActionHandler(audioTrashFragment, position, 9);
                ActionSheet audioActionSheet = new ActionSheet(sheetConfig);
                // The sheet is stored on the fragment, replacing any earlier one, before it is
                // shown.
                audioTrashFragment.actionSheet = audioActionSheet;
                audioActionSheet.show();
                return;
            case 7:
                ClipTrashFragment clipTrashFragment = (ClipTrashFragment) target;
                String clipDeleteLabel = clipTrashFragment.getString(R.string.delete);
                String clipRecoverLabel = clipTrashFragment.getString(R.string.recover);
                // Unlike the audio trash branch, the message here is the bare file name with no
                // extension.
                String fileName = ((RMClipListModel) clipTrashFragment.dataList.get(position)).getFileName();
                ActionSheetParams clipSheetConfig = new ActionSheetParams();
                clipSheetConfig.context = clipTrashFragment.getActivity();
                clipSheetConfig.style = SheetStyle.ActionSheet;
                clipSheetConfig.title = clipTrashFragment.getString(R.string.select_operation);
                clipSheetConfig.message = fileName;
                clipSheetConfig.destructiveTitles = new String[]{clipDeleteLabel};
                clipSheetConfig.cancelTitle = clipTrashFragment.getString(R.string.cancel);
                clipSheetConfig.otherTitles = new String[]{clipRecoverLabel};
                // Same sheet layout as audio trash, but routed with code 10.
                clipSheetConfig.listener = new ActionHandler(clipTrashFragment, position, 10);
                ActionSheet clipActionSheet = new ActionSheet(clipSheetConfig);
                clipTrashFragment.actionSheet = clipActionSheet;
                clipActionSheet.show();
                return;
            default:
                AudioImportActivity audioImportActivity = (AudioImportActivity) target;
                // dialogShowing stops repeated taps from stacking a second preview. It is set
                // before the dialog is built, and nothing here clears it.
                if (audioImportActivity.dialogShowing) {
                    return;
                }
                audioImportActivity.dialogShowing = true;
                int orientation = audioImportActivity.getResources().getConfiguration().orientation;
                boolean landscape = true;
                // Only portrait (1) clears landscape. Landscape (2) and any other value, such as
                // undefined, count as landscape.
                if (orientation != 2 && orientation == 1) {
                    landscape = false;
                }
                RMAudioListModel importModel = (RMAudioListModel) audioImportActivity.models.get(position);
                AlertDialogBuilder importDialogBuilder = new AlertDialogBuilder(audioImportActivity);
                importDialogBuilder.selection = importModel;
                importDialogBuilder.showCloseButton = true;
                // Portrait gets singleSelection true, and every other orientation gets false.
                importDialogBuilder.singleSelection = !landscape;
                importDialogBuilder.callback = new ActionHandler(audioImportActivity, position, 11);
                AudioPreviewDialog previewDialog = importDialogBuilder.createPreviewDialog();
                previewDialog.show();
                // The shown dialog is kept on the activity so it can be reached after this call
                // returns.
                audioImportActivity.dialog = previewDialog;
                return;
        }
    }
}
