package app.audiopreview;

import android.content.DialogInterface;

/**
 * Stops the preview's player when the dialog goes away, however it is closed, and then tells the
 * dialog's listener.
 */
public final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    public final AudioPreviewDialog dialog;

    public PreviewDismissListener(AudioPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.resetPlayback();
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
