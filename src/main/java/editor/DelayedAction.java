package editor;

import android.widget.Toast;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Posted shortly after the editor first gets focus, once the widened track view has been laid
 * out: scrolls to the project position and redraws.
 */
public final class DelayedAction implements Runnable {
    public final BraviNixActivity activity;
    public final int kind;

    public DelayedAction(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 1: after an export whose file is not shared, tells that it was saved to the list.
        if (kind == 1) {
            Toast.makeText(activity, R.string.export_audio_save_list_notice, Toast.LENGTH_LONG).show();
            return;
        }
        // The project can be gone by the time this runs; then nothing is done.
        if (activity.project == null) {
            return;
        }
        activity.scrollToCursor();
        activity.refreshAllViews();
    }
}
