package callback;

import android.os.Handler;
import android.os.Message;

import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

/**
 * Handler callbacks by kind. Kind 11, the recorder screen: any message refreshes the elapsed time
 * and the level waveform from the session.
 */
public final class HandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public HandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind == 11) {
            ServerRecorderActivity activity = (ServerRecorderActivity) target;
            if (activity.session != null) {
                activity.transportView.timeText.setText(ServerRecorderActivity.formatDuration(activity.session.sampleCount));
            }
            activity.waveFormView.invalidate();
            return true;
        }
        return false;
    }
}
