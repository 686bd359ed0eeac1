package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.midatia.core.RMAudioSrc;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R$string;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;

import app.ui.action.ActionHandler;
import actionsheet.ActionSheet;
import actionsheet.ActionSheetListener;
import actionsheet.SheetStyle;
import app.audiopreview.AudioPreviewDialog;
import dialog.AlertDialogBuilder;
import trash.AudioTrashFragment;
import trash.ClipTrashFragment;

/** Item-click listener shared by several lists; {@code kind} selects how {@code target} reacts. */
public final class SwitchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick: 0 to 7 each expect a specific target type, and any other
     * value expects an AudioImportActivity.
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
            case 0:
                ((SearchView) target).p(position);
                return;
            case 1:
                ActionSheet actionSheet = (ActionSheet) target;
                ActionSheetListener actionSheetListener = actionSheet.listener;
                if (actionSheetListener != null) {
                    // The listener is optional, but the sheet's exit animation always runs whether
                    // or not one is set.
                    actionSheetListener.onItemClick(position);
                }
                // The animation listener is attached right before the animation starts, so it
                // receives that animation's callbacks.
                actionSheet.animation.setAnimationListener(actionSheet.animationListener);
                actionSheet.sheetView.startAnimation(actionSheet.animation);
                return;
            case 2:
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) target;
                Object selectedItem;
                // A negative position, such as -1 from AdapterView.INVALID_POSITION, cannot index
                // the adapter.
                if (position < 0) {
                    // No valid position: fall back to the popup's current selection.
                    DropDownPopup activePopup = materialAutoCompleteTextView.e;
                    // When the popup is hidden, nothing counts as selected and null is passed on.
                    selectedItem = !activePopup.popupWindow.isShowing() ? null : activePopup.listView.getSelectedItem();
                } else {
                    selectedItem = materialAutoCompleteTextView.getAdapter().getItem(position);
                }
                MaterialAutoCompleteTextView.a(materialAutoCompleteTextView, selectedItem);
                AdapterView.OnItemClickListener onItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                DropDownPopup dropDownPopup = materialAutoCompleteTextView.e;
                if (onItemClickListener != null) {
                    // A missing view or position is replaced with the popup's current selection.
                    // If the popup is hidden, this gives view null, position -1 and id
                    // Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        view = !dropDownPopup.popupWindow.isShowing() ? null : dropDownPopup.listView.getSelectedView();
                        position = !dropDownPopup.popupWindow.isShowing() ? -1 : dropDownPopup.listView.getSelectedItemPosition();
                        id = !dropDownPopup.popupWindow.isShowing() ? Long.MIN_VALUE : dropDownPopup.listView.getSelectedItemId();
                    }
                    // The callback reports the popup's list view as its parent, not the
                    // AdapterView that received the click.
                    onItemClickListener.onItemClick(dropDownPopup.listView, view, position, id);
                }
                // The popup is dismissed after the user callback runs, including when no callback
                // is set.
                dropDownPopup.dismiss();
                return;
            case 3:
                AudiolistFragment audiolistFragment = (AudiolistFragment) target;
                // The position indexes audioModels directly, so the list must match the adapter's
                // order.
                RMAudioListModel audioModel = (RMAudioListModel) audiolistFragment.audioModels.get(position);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(audiolistFragment.f());
                alertDialogBuilder.audioModel = audioModel;
                alertDialogBuilder.listener = new ActionHandler(audiolistFragment, position, 6);
                alertDialogBuilder.build().show();
                return;
            case 4:
                LocalAudioPicker localAudioPicker = (LocalAudioPicker) target;
                localAudioPicker.getClass();
                Intent intent = new Intent();
                RMAudioListModel pickedModel = (RMAudioListModel) localAudioPicker.audioModels.get(position);
                // The returned path is built as audio directory + "/" + uuid + "." + file type.
                intent.putExtra("audioFile", EZAlbeTiaAPP.instance.storageHelper.getAudioDirectory() + "/" + pickedModel.getUuid() + "." + pickedModel.getFileType());
                // -1 is Activity.RESULT_OK.
                localAudioPicker.setResult(-1, intent);
                localAudioPicker.finish();
                return;
            case 5:
                AudioImportedActivity audioImportedActivity = (AudioImportedActivity) target;
                RMAudioSrc audioSrc = audioImportedActivity.audioSources[position];
                String filePath = audioSrc.filePath;
                // This keeps the text after the last "/". A path with no "/" gives lastIndexOf of
                // -1, so the whole path is kept.
                String storageName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String markName = audioSrc.markName;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("storageName", storageName);
                resultIntent.putExtra("markName", markName);
                audioImportedActivity.setResult(-1, resultIntent);
                audioImportedActivity.finish();
                return;
            case 6:
                AudioTrashFragment audioTrashFragment = (AudioTrashFragment) target;
                int sharedState = AudioTrashFragment.sharedState;
                String deleteLabel = audioTrashFragment.l(R$string.delete);
                String recoverLabel = audioTrashFragment.l(R$string.recover);
                RMAudioListModel trashedModel = (RMAudioListModel) audioTrashFragment.items.get(position);
                // Only the extension is lower-cased for display; the file name keeps its case.
                String displayName = trashedModel.getFileName() + "." + trashedModel.getFileType().toLowerCase();
                android.support.v4.media.l_2 sheetConfig = new android.support.v4.media.l_2();
                sheetConfig.b = audioTrashFragment.h();
                sheetConfig.c = SheetStyle.ActionSheet;
                sheetConfig.a = audioTrashFragment.l(R$string.select_operation);
                sheetConfig.d = displayName;
                // Delete and recover go into separate array fields f and g; the same layout is
                // used for clip trash below.
                sheetConfig.f = new String[]{deleteLabel};
                sheetConfig.e = audioTrashFragment.l(R$string.cancel);
                sheetConfig.g = new String[]{recoverLabel};
                // Code 9 tells ActionHandler this is an audio-trash action; clip trash uses 10.
                sheetConfig.h = new ActionHandler(audioTrashFragment, position, 9);
                ActionSheet audioActionSheet = new ActionSheet(sheetConfig);
                // The sheet is stored on the fragment so it can be reached after show().
                audioTrashFragment.actionSheet = audioActionSheet;
                audioActionSheet.show();
                return;
            case 7:
                ClipTrashFragment clipTrashFragment = (ClipTrashFragment) target;
                String clipDeleteLabel = clipTrashFragment.l(R$string.delete);
                String clipRecoverLabel = clipTrashFragment.l(R$string.recover);
                String fileName = ((RMClipListModel) clipTrashFragment.items.get(position)).getFileName();
                android.support.v4.media.l_2 clipSheetConfig = new android.support.v4.media.l_2();
                clipSheetConfig.b = clipTrashFragment.h();
                clipSheetConfig.c = SheetStyle.ActionSheet;
                clipSheetConfig.a = clipTrashFragment.l(R$string.select_operation);
                clipSheetConfig.d = fileName;
                clipSheetConfig.f = new String[]{clipDeleteLabel};
                clipSheetConfig.e = clipTrashFragment.l(R$string.cancel);
                clipSheetConfig.g = new String[]{clipRecoverLabel};
                clipSheetConfig.h = new ActionHandler(clipTrashFragment, position, 10);
                ActionSheet clipActionSheet = new ActionSheet(clipSheetConfig);
                clipTrashFragment.actionSheet = clipActionSheet;
                clipActionSheet.show();
                return;
            default:
                AudioImportActivity audioImportActivity = (AudioImportActivity) target;
                // The flag blocks a second preview opening from repeated taps. It is set before
                // the dialog is built, so if build fails the flag stays set.
                if (audioImportActivity.previewShown) {
                    return;
                }
                audioImportActivity.previewShown = true;
                int orientation = audioImportActivity.getResources().getConfiguration().orientation;
                boolean landscape = true;
                // Only ORIENTATION_PORTRAIT (1) clears landscape; square (3) and undefined (0) are
                // treated as landscape.
                if (orientation != 2 && orientation == 1) {
                    landscape = false;
                }
                RMAudioListModel importModel = (RMAudioListModel) audioImportActivity.audioModels.get(position);
                AlertDialogBuilder importDialogBuilder = new AlertDialogBuilder(audioImportActivity);
                importDialogBuilder.audioModel = importModel;
                // The importing flag marks this dialog as being opened from the import screen.
                importDialogBuilder.importing = true;
                importDialogBuilder.portrait = !landscape;
                importDialogBuilder.listener = new ActionHandler(audioImportActivity, position, 11);
                AudioPreviewDialog previewDialog = importDialogBuilder.build();
                previewDialog.show();
                // The dialog is stored only after show() returns.
                audioImportActivity.previewDialog = previewDialog;
                return;
        }
    }
}
