package bravinix;

import android.content.DialogInterface;

import com.downloader.PRDownloader;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Cancel listener of the editor's download progress dialog (kind 2): it cancels the download whose
 * id the activity keeps in actionState.
 */
public final class BraviNixDialogListener implements DialogInterface.OnClickListener {
    public final BraviNixActivity activity;
    public final int kind;

    public BraviNixDialogListener(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other kind does nothing.
        if (this.kind == 2) {
            // The download is cancelled by the id kept in actionState, so that field must hold the
            // running download's id.
            PRDownloader.cancel(this.activity.actionState);
        }
    }
}
