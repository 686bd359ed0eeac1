package app.bravinix.touch;

import android.os.Handler;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * What the export task needs once encoding has started: the activity, the
 * chosen name and format, the duration, the progress HUD and the UI handler.
 */
public final class ExportRequest {
    public final BraviNixActivity activity;
    /**
     * Holds the name taken from the dialog (typed, hint, or null), not the output file path, which
     * is ExportContext.outputPath.
     */
    public final String path;
    public final int format;
    public final long duration;
    public final KProgressHUD progressHud;
    public final Handler handler;

    public ExportRequest(BraviNixActivity activity,
                         String path,
                         int format,
                         long duration,
                         KProgressHUD progressHud,
                         Handler handler) {
        this.activity = activity;
        this.path = path;
        this.format = format;
        this.duration = duration;
        this.progressHud = progressHud;
        this.handler = handler;
    }
}
