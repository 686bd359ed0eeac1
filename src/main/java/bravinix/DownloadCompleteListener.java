package bravinix;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;

/**
 * Listener of a download started from a pasted link in the editor: the progress dialog to close
 * and where the file goes. A failure is shown by g_2 kind 13.
 */
public final class DownloadCompleteListener {
    public final BraviNixActivity activity;
    public final ProgressDialog progressDialog;
    public final String dirPath;
    public final String fileName;

    public DownloadCompleteListener(BraviNixActivity activity, ProgressDialog progressDialog, String dirPath, String fileName) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** The file is already in the project directory, so it is imported from there. */
    public final void onDownloadComplete() {
        // Closed before the import starts.
        progressDialog.dismiss();
        // Joined by plain concatenation, so dirPath must end with a separator. fileName is also
        // passed on as the second argument.
        activity.importAudioFile(dirPath + fileName, fileName);
    }
}
