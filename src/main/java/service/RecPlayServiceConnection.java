package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.audio2.ClipPlayback;

import binder.RecBinder;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

/**
 * Connection of the editor (kind 1) to RMRecPlayService: hands the editor its play/record
 * engine and ties the engine to the editor. Kind 2 connects the recorder screen to RMRecService:
 * the screen takes the service's recording session, which refreshes the screen through its handler.
 */
public final class RecPlayServiceConnection implements ServiceConnection {
    public final int kind;
    public final Object owner;

    public RecPlayServiceConnection(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (kind == 2) {
            ServerRecorderActivity recorder = (ServerRecorderActivity) owner;
            // For kind 2 the binder must be a RecBinder; every other kind is handled as the
            // editor, with a ClipPlayback.
            recorder.session = ((RecBinder) service).session;
            // The handler is attached before the waveform and controls are set up, so the session
            // can refresh the screen from then on.
            recorder.session.handler = recorder.handler;
            recorder.waveFormView.setwavData(recorder.session.waveform);
            recorder.updateControls();
            // Focus that came before the connection found no session: its work runs now.
            if (!recorder.firstFocus) {
                recorder.firstFocus = true;
                recorder.onWindowFocusChanged(true);
            }
            return;
        }
        BraviNixActivity activity = (BraviNixActivity) owner;
        ClipPlayback engine = (ClipPlayback) service;
        // The engine is tied to the editor before the editor stores it.
        engine.activityHandle = activity.editController;
        engine.deviceContext = activity;
        activity.audioEngine = engine;
        activity.updateMicMonitor();
        activity.refreshAllViews();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (kind == 2) {
            ((ServerRecorderActivity) owner).session = null;
            return;
        }
        ((BraviNixActivity) owner).audioEngine = null;
    }
}
