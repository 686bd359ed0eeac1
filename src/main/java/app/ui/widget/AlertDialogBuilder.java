/*
 * Tracks which Chips are checked, keyed by view id, and builds the audio preview dialog from the
 * same fields. select, getFirstCheckedId and deselect cooperate so that in single mode a new
 * choice replaces the old one: select looks up the chip for the current first id, deselects it,
 * then adds the new id and checks the chip. deselect with forceSingle refuses to empty the set and
 * re-checks the last chip instead. createPreviewDialog reads host, selection and callback once
 * while building, so reassigning them afterwards doesn't change a dialog already returned.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;

import app.audiopreview.AudioPreviewDialog;
import app.audiopreview.SelectionListener;

import helper.ActivityHelper;

import dates.DateFormatter;

import format.TimeFormatter;

import backend.AudioSink;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fields are untyped and cast differently in each method. Selection methods need selection to
 * be a Set of Integer ids and host to be a Map from id to Chip. createPreviewDialog needs
 * host to be a Context, selection an RMAudioListModel and callback a SelectionListener. A
 * mismatched type throws ClassCastException.
 */
public final class AlertDialogBuilder {
    public Object host;
    public Object callback;
    public Serializable selection;
    public boolean singleSelection;
    public boolean showCloseButton;

    /**
     * Leaves selection and host null, so both must be assigned before any selection method runs;
     * otherwise the cast succeeds on null and the first Set call throws NullPointerException.
     */
    public AlertDialogBuilder(){
    }

    public AlertDialogBuilder(FragmentActivity activity) {
        // Defaults to single selection with the close button shown; selection is still null here
        // and has to be set separately.
        singleSelection = true;
        showCloseButton = true;
        host = activity;
    }

    // ========== 选择管理 ==========

    public final boolean select(Chip chip) {
        int id = chip.getId();
        // An id that is already selected returns false without touching the chip or the previous
        // selection.
        if (((Set) selection).contains(id)) return false;

        // In multi-selection getFirstCheckedId gives -1, so the lookup uses key -1 and nothing is
        // deselected unless the map holds a chip under -1; in single mode the previous chip is
        // unchecked and its id removed first.
        Chip oldChip = (Chip) ((Map) host).get(getFirstCheckedId());
        if (oldChip != null) {
            deselect(oldChip, false);
        }

        boolean result = ((Set) selection).add(id);
        // Checks the chip only when it isn't checked already, so a chip the user just ticked isn't
        // set again.
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return result;
    }

    /**
     * Returns selected ids in child order, counting only Chip children.
     */
    public final ArrayList<Integer> getCheckedChildIds(ViewGroup group) {
        // Copies the selection so the loop reads a snapshot; ids with no matching Chip child are
        // dropped, e.g. selection {7, 3} with children 3, 5, 7 gives [3, 7].
        HashSet<Integer> checkedIds = new HashSet<>((Set<Integer>) selection);
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Chip && checkedIds.contains(child.getId())) {
                result.add(child.getId());
            }
        }
        return result;
    }

    public final int getFirstCheckedId() {
        // In single mode the set's first iterator element counts as the checked id; -1 stands both
        // for an empty set and for multi-selection.
        return (!singleSelection || ((Set) selection).isEmpty())
                ? -1
                : (Integer) ((Set) selection).iterator().next();
    }

    public final AudioPreviewDialog createPreviewDialog(){
        Context context = (Context) host;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AudioPreviewDialog previewDialog = new AudioPreviewDialog(context, R.style.FilterGainDialog);

        // Inflated with a null parent, so the XML root's layout params are not applied; the
        // MATCH_PARENT params passed to addContentView take their place.
        View contentView = inflater.inflate(
                singleSelection ? R.layout.dialog_audio_preview_port : R.layout.dialog_audio_preview,
                null
        );

        previewDialog.addContentView(contentView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        //控制关闭按钮显隐
        previewDialog.findViewById(R.id.closeID).setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        //设置组件全局宽度
        WindowManager.LayoutParams params = previewDialog.getWindow().getAttributes();
        // The compound assignment narrows the float product back to int, e.g. a width of 1000
        // becomes 900.
        params.width *= 0.9f;
        previewDialog.getWindow().setAttributes(params);
        // 设置音频信息
        if (selection != null) {
            RMAudioListModel audio = (RMAudioListModel) selection;
            previewDialog.audio = audio;
            if (audio != null) {
                previewDialog.nameField.setText(audio.getFileName());
                previewDialog.nameField.setHint(audio.getFileName());
                String createDate = DateFormatter.formatDate(audio.getCreateDate());
                previewDialog.createDateView.setText(createDate);
                String currentTime = TimeFormatter.formatDuration(0L);
                previewDialog.playTimeView.setText(currentTime);
                String duration = TimeFormatter.formatDuration(audio.getDuration());
                previewDialog.playLeftTimeView.setText(duration);
                String fileType = audio.getFileType().toUpperCase();
                previewDialog.audioTypeView.setText(fileType);
                previewDialog.audioSrcView.setText(audio.getSouceType());
            }
        }
        //设置主要监听
        if (callback != null) {
            SelectionListener selectionListener = (SelectionListener) callback;
            previewDialog.listener = selectionListener;
        }

        previewDialog.setCanceledOnTouchOutside(true);

        return previewDialog;
    }

    public final boolean deselect(Chip chip, boolean forceSingle) {
        int id = chip.getId();
        if (!((Set) selection).contains(id)) return false;

        // With forceSingle the last remaining id can't be removed: the chip is forced back to
        // checked and false is returned, keeping one item selected through this path.
        if (forceSingle && ((Set) selection).size() == 1 && ((Set) selection).contains(id)) {
            chip.setChecked(true);
            return false;
        }

        // Returns the set's remove result; the chip is unchecked only if it is still checked.
        boolean result = ((Set) selection).remove(id);
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return result;
    }


}
