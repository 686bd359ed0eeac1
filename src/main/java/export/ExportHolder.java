package export;

import android.os.Message;

import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;

import media.transport.PlayMode;

/**
 * An audio import of the editor while its waveform is built: the progress dialog, the editor
 * (host), the copied file and the name to show. When building ends, the file (or its 44.1 kHz
 * conversion) is inserted at the head cursor.
 */
public final class ExportHolder {
    public final BraviNixActivity host;
    public final ProgressDialog dialog;
    public final String audioFile;
    public final String displayName;

    public ExportHolder(BraviNixActivity host, ProgressDialog dialog, String audioFile, String displayName) {
        this.host = host;
        this.dialog = dialog;
        this.audioFile = audioFile;
        this.displayName = displayName;
    }

    /**
     * success is unboxed, so it must not be null.
     */
    public final void onImportFinished(Boolean success, Boolean converted, String convertedPath) {
        RMPrj project = host.project;
        if (!success || project == null) {
            host.showHudMessage(host.getString(R.string.insert_failed), null);
            return;
        }
        // A null converted counts as false.
        String path = converted != null && converted ? convertedPath : audioFile;
        // Only the part after the last '/' is passed on, e.g. "/a/b/x.wav" gives "x.wav". A path
        // without '/' is used whole.
        String storageName = path.substring(path.lastIndexOf('/') + 1);
        // A result of 0 means the clip was not added.
        if (project.addAudio(storageName, displayName, project.getHeadCursor()) == 0L) {
            host.showHudMessage(host.getString(R.string.insert_failed), null);
            return;
        }
        host.sendClipChangedNotice();
        if (BraviNixActivity.getMode() == PlayMode.PLAY) {
            host.stopPlayback();
        }
        Message message = new Message();
        message.what = 0;
        host.refreshEngine();
        // Same steps as after an edit, plus restarting playback at the position.
        host.restartPlaybackAtPosition();
        host.mainHandler.sendMessage(message);
    }
}
