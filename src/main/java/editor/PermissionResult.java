package editor;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import java.util.List;

import permission.PermissionCallback;

/**
 * Answer to the editor's microphone request: recording starts once it is granted; a refusal is
 * shown as a message.
 */
public final class PermissionResult extends PermissionCallback {
    public final BraviNixActivity activity;
    public final int kind;

    public PermissionResult(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPermissionsAccess(int requestCode) {
        // requestCode is not checked; every grant goes to toggleRecording.
        BraviNixActivity.toggleRecording(activity);
    }

    @Override
    public final void onPermissionsDismiss(int requestCode, List<String> dismiss) {
        // On refusal only the message is shown, and recording is not touched.
        activity.showHudMessage(activity.getString(R.string.no_mic_permission), null);
    }
}
