package app.audio;

import android.os.Handler;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Where EditTask reports to: the handler that takes its "progress" messages, the editor whose
 * active clip is replaced, the path of the processed file and the progress HUD dismissed at the end.
 */
public final class EditCallback {
    /**
     * Messages run on this handler's looper thread, not on the task's thread.
     */
    public Handler handler;
    public BraviNixActivity activity;
    public String path;
    public KProgressHUD progress;
}
