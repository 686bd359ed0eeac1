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
                final boolean audioTab = activity.segmentedGroup.getCheckedRadioButtonId() == R.id.audio;
                new AlertDialog.Builder(activity)
                        .setMessage(audioTab ? "彻底删除回收站中的全部音频？" : "彻底删除回收站中的全部剪辑？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (dialog, which) -> {
                            if (audioTab) {
                                activity.audioFragment.clearAll();
                            } else if (activity.clipFragment != null) {
                                activity.clipFragment.clearAll();
                            }
                        })
                        .show();
                break;
        }
    }
}
