package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.audio2.ClipPlayback;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Connection of the editor (kind 1) to RMRecPlayService: hands the editor its play/record
 * engine and ties the engine to the editor.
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
        BraviNixActivity activity = (BraviNixActivity) owner;
        ClipPlayback engine = (ClipPlayback) service;
        engine.activityHandle = activity.editController;
        engine.deviceContext = activity;
        activity.audioEngine = engine;
        activity.updateMicMonitor();
        activity.refreshAllViews();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ((BraviNixActivity) owner).audioEngine = null;
    }
}
