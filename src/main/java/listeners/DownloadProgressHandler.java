package listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;

/**
 * Progress listener of a download started from a pasted link in the editor (kind 24): it shows the
 * received share in percent in the progress dialog.
 */
public final class DownloadProgressHandler implements OnProgressListener {
    public final BraviNixActivity activity;
    public final ProgressDialog progressDialog;
    /**
     * Only kind 24 updates the dialog; other kinds ignore progress.
     */
    public final int kind;

    public DownloadProgressHandler(BraviNixActivity activity, ProgressDialog progressDialog, int kind) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.kind = kind;
    }

    @Override
    public void onProgress(Progress progress) {
        // Without an announced length the share is unknown and the dialog stays as it is.
        if (this.kind == 24 && progress.totalBytes > 0L) {
            // Example: 512 of 2048 bytes gives 25. The value is set before message 1 is posted.
            this.progressDialog.progress = (int) (progress.currentBytes * 100L / progress.totalBytes);
            this.progressDialog.handler.sendEmptyMessage(1);
        }
    }
}
