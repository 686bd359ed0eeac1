/*
 * Kind 0 simply calls the activity's onBackPressed. Kind 1 picks the tab from the segmented
 * control when clicked and asks for confirmation. On the positive button it calls clearAll on that
 * tab's fragment, which deletes every row for good and reloads.
 */
package trash;

import android.app.AlertDialog;
import android.view.View;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

/**
 * Action-bar buttons of the recycle bin: kind 0 goes back, kind 1 empties the current tab after
 * the user confirms.
 */
public final class RecycleClickListener implements View.OnClickListener {
    public final RecycleActivity activity;
    public final int kind;

    public RecycleClickListener(RecycleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                // Any checked id other than R.id.audio, including -1 when nothing is checked,
                // counts as the clip tab.
                final boolean audioTab = activity.segmentedGroup.getCheckedRadioButtonId() == R.id.audio;
                // The tab is chosen and captured at click time, so switching tabs while the dialog
                // is open does not change what gets cleared.
                final TrashFragment<?> tab = audioTab ? activity.audioFragment : activity.clipFragment;
                new AlertDialog.Builder(activity)
                        .setTitle(audioTab ? R.string.clear_recycle_audio : R.string.clear_recycle_clip)
                        .setMessage(R.string.clear_recycle_notice)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.clear_recycle_commit_delete, (dialog, which) -> {
                            // A tab fragment that does not exist yet is null, and confirming then
                            // deletes nothing.
                            if (tab != null) {
                                tab.clearAll();
                            }
                        })
                        .show();
                break;
        }
    }
}
