package editor;

import android.os.Handler;
import android.os.Message;

import backend.AudioSink;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Shows the progress of a VideoImportTask and imports the extracted sound when it is done.
 * sink is the kind 25 sink holding the editor (second) and the record dir (first).
 */
public final class VideoImportCallback implements Handler.Callback {
    public final AudioSink sink;

    public VideoImportCallback(AudioSink sink) {
        this.sink = sink;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The editor is the sink's second value.
        BraviNixActivity activity = (BraviNixActivity) sink.second;
        switch (message.what) {
            case 1:
                ((KProgressHUD) message.obj).setProgress(message.arg1);
                return true;
            case 2: {
                // The result holds {path, display name, HUD}, in that order.
                Object[] result = (Object[]) message.obj;
                ((KProgressHUD) result[2]).dismiss();
                activity.importAudioFile((String) result[0], (String) result[1]);
                return true;
            }
            case 3:
                ((KProgressHUD) message.obj).dismiss();
                activity.showHudMessage(activity.getString(R.string.extract_video_failed), null);
                return true;
            default:
                // Other codes are left unhandled, so the Handler's own handleMessage still sees
                // them.
                return false;
        }
    }
}
