package recorderui;

import actionsheet.ActionSheetListener;

import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

/** The sheet Back shows while recording: "stop" (position 0) saves the recording and leaves. */
public final class AlertCallback implements ActionSheetListener {
    public final ServerRecorderActivity activity;

    public AlertCallback(ServerRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Any other position leaves the recording running.
        if (position == 0) {
            // The recording is finished and saved before the activity closes.
            ServerRecorderActivity.finishRecording(activity);
            activity.finish();
        }
    }
}
