/*
 * Binder for the record-output service. It keeps the service and a Handler on the main looper,
 * whose MainHandlerCallback is created with mode 3 and this binder. It then creates an AudioPlayer
 * whose source is a RecOutputCallback tied back to this binder.
 */
package app.audio2;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import app.audio.AudioPlayer;

import handler.MainHandlerCallback;

import com.midatia.core.RMService.RMRecOutputService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public final class RecOutputBinder extends Binder {
    public final static int DEFAULT_FLAGS = 0;

    public final RMRecOutputService service;
    /**
     * Main-thread handler that RecOutputCallback sends its peak-level messages (what 13) to.
     */
    public final Handler handler;

    public RecOutputBinder(RMRecOutputService service) {
        this.service = service;

        new ReentrantLock();
        ByteBuffer.allocate(0x4000);
        this.handler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(3 , this));
        new AudioPlayer().source = new RecOutputCallback(this);

        EZAlbeTiaAPP.instance.getAudioOutputLatency();
    }
}
