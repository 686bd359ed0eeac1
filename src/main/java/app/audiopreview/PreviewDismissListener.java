package app.audiopreview;

import android.content.DialogInterface;

/**
 * Stops the preview's player when the dialog goes away, however it is closed; the listener then
 * saves the entry, no longer new and with a changed, non-blank name, and hears the dismissal.
 */
public final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    public final AudioPreviewDialog dialog;

    public PreviewDismissListener(AudioPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Playback stops on every dismissal, with or without a listener.
        dialog.resetPlayback();
        if (dialog.listener != null) {
            String newName = dialog.nameField.getText().toString().trim();
            // A blank or whitespace-only field keeps the old name.
            if (newName.length() > 0) {
                dialog.audio.setFileName(newName);
            }
            dialog.audio.setNewItem(false);
            // onSelected gets the updated entry before onDismiss is told.
            dialog.listener.onSelected(dialog.audio);
            dialog.listener.onDismiss();
        }
    }
}
