package recorderui;

import android.app.AlertDialog;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

import java.util.List;

import permission.PermissionDialogListener;

/**
 * Answer to the recorder's microphone request. Granted: kind 0 (asked on first focus) runs the
 * first-focus work again, kind 1 starts recording. Denied: a dialog offers the system settings or
 * leaving the recorder.
 */
public final class PermissionCallback extends permission.PermissionCallback {
    public final ServerRecorderActivity activity;
    public final int kind;

    public PermissionCallback(ServerRecorderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPermissionsAccess(int requestCode) {
        if (kind == 0) {
            // firstFocus is set before the focus change is replayed, as the service connection
            // also does.
            activity.firstFocus = true;
            activity.onWindowFocusChanged(true);
        } else if (activity.session != null && activity.session.state == 1) {
            activity.toggleRecording();
        }
    }

    @Override
    public void onPermissionsDismiss(int requestCode, List<String> dismiss) {
        // The dialog cannot be cancelled, so the user must either open the settings or leave the
        // recorder.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_mic_permission)
                .setMessage(R.string.permission_mic_notice)
                .setCancelable(false)
                .setPositiveButton(R.string.title_setting, new PermissionDialogListener(activity, 1))
                .setNegativeButton(R.string.exit, (dialog, which) -> activity.finish())
                .show();
    }
}
