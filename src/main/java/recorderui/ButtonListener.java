package recorderui;

import android.view.View;

import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

import app.device.DeviceInfo;

/** Transport buttons of the recorder: 0 record (with the microphone permission)/pause/resume, 1 complete, 2 lock/unlock. */
public final class ButtonListener implements View.OnClickListener {
    public final ServerRecorderActivity activity;
    public final int kind;

    public ButtonListener(ServerRecorderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Until the service connection has handed over a session, every button does nothing.
        if (activity.session == null) {
            return;
        }
        switch (kind) {
            case 0:
                // From idle a recording starts only with the microphone permission; when it is
                // missing it is asked for, and the answer's kind 1 starts the recording.
                if (activity.session.state == 1 && !DeviceInfo.requestMicPermission(activity, new PermissionCallback(activity, 1))) {
                    break;
                }
                // Reached from idle only with the permission granted, and from recording or paused
                // without asking.
                activity.toggleRecording();
                break;
            case 1:
                ServerRecorderActivity.finishRecording(activity);
                break;
            default:
                // Any kind other than 0 and 1 toggles the lock; updateControls then redraws the
                // buttons.
                activity.locked = !activity.locked;
                activity.updateControls();
                break;
        }
    }
}
