/*
 * Audio source and peak listener tied to a RecOutputBinder. Peak levels are packed into a message
 * with what 13 and sent to the binder's main-looper handler. read supplies no samples and seek
 * changes no state.
 */
package app.audio2;

import android.os.Bundle;
import android.os.Message;

import app.audio.AudioSource;
import app.albetia.PeakListener;

import com.midatia.core.RMService.RMRecOutputService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.nio.ByteBuffer;

public final class RecOutputCallback implements PeakListener, AudioSource {
    public final RecOutputBinder binder;

    public RecOutputCallback(RecOutputBinder binder) {
        this.binder = binder;
    }

    @Override
    public final int read(ByteBuffer byteBuffer) {
        RecOutputBinder binder = this.binder;
        int num = RMRecOutputService.NO_FLAGS;

        return 0;
    }

    @Override
    public final void seek(long seekToFrame) {
        RecOutputBinder binder = this.binder;
        Object pendingTask = EZAlbeTiaAPP.instance.workQueue.pendingTask;
    }

    @Override
    public final void onPeakLevels(short leftPeakPercent, short rightPeakPercent) {
        RecOutputBinder binder = this.binder;
        // The keys lPcm and rPcm carry the left and right peak percentages for whoever handles
        // what 13.
        Bundle bundle = new Bundle();
        bundle.putShort("lPcm", leftPeakPercent);
        bundle.putShort("rPcm", rightPeakPercent);
        Message message = new Message();
        message.what = 13;
        message.setData(bundle);
        // Sending through the handler means the message is processed on the main looper's thread,
        // not on the caller's thread.
        binder.handler.sendMessage(message);
    }
}
