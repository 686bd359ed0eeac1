/*
 * Runs one of several unrelated jobs chosen by taskId, casting the shared target to the type that
 * branch expects. Some branches are one-shot UI calls, such as showing the overflow menu,
 * dismissing a dialog, executing pending fragment transactions or refreshing an activity. Others
 * are long loops meant for a worker thread: 25 pumps audio through a filter into an encoder, and
 * 22 reads, remaps, amplifies and fans out recorded PCM. The default branch reposts itself on a
 * handler to poll level pairs. A target of the wrong type for its id fails with a
 * ClassCastException.
 */
package app.ui.action;

import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import backend.AudioSink;

import capture.PcmReader;
import capture.RecordListener;

import com.midatia.core.RMEny;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.setting.SkuRequestLogger;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.RMSkuCache;
import com.midatia.ezaudiocut_android.user.RMSkuInfo;
import com.umeng.commonsdk.UMConfigure;

import display.DensityUtil;

import app.audio.effects.FilterGroupCheckListener;

import media.transport.MediaEncoder;

import app.albetia.MainThreadDispatcher;

import app.audio2.RecPlayCallback;
import app.albetia.ShortPair;

import startup.AppInitListener;

import java.nio.Buffer;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskRunner implements Runnable {
    /**
     * Any id without its own case, including every unlisted value, falls into the default branch.
     */
    public final int taskId;
    public final Object target;

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        switch (taskId) {
            default: {
                MainThreadDispatcher dispatcher = (MainThreadDispatcher) this.target;
                // Reposting happens only while active is set, so clearing it ends the periodic
                // poll after the current run.
                if (dispatcher.active) {
                    ShortPair level = (ShortPair) dispatcher.pending.poll();
                    // An empty queue reports zero on both meters rather than leaving the last
                    // levels shown.
                    if (level == null) {
                        ((RecPlayCallback) dispatcher.listener).owner.updateMeters((short) 0, (short) 0);
                    } else {
                        RecPlayCallback listener = (RecPlayCallback) dispatcher.listener;
                        short first = level.first;
                        short second = level.second;
                        listener.owner.updateMeters(first, second);
                    }
                    // Posting this same runner again with intervalMs delay turns it into a
                    // repeating poll.
                    dispatcher.handler.postDelayed(this, dispatcher.intervalMs);
                }
                return;
            }
            case 28: {
                // The activity is reached through the listener's own target field, not passed in
                // directly.
                RecycleActivity activity = (RecycleActivity) ((FilterGroupCheckListener) this.target).target;
                activity.updateClearButton();
                return;
            }
            case 27: {
                BraviNixActivity activity = (BraviNixActivity) ((WechatPayReceiver) this.target).host;
                activity.updateDeviceInfo();
                return;
            }
            case 26: {
                BraviNixActivity activity = (BraviNixActivity) ((AudioSink) this.target).second;
                RMPrj project = activity.project;
                if (project != null) {
                    // Scroll target is headCursor / samplesPerPixel, converted by DensityUtil.dpToPx
                    // and shifted by the track view's scroll offset. For example, cursor 12 with 0.5
                    // samples per pixel gives 24 before conversion. Nothing moves while no project is loaded.
                    float offset = DensityUtil.dpToPx((float) (project.getHeadCursor() / activity.samplesPerPixel), activity);
                    // The pixel offset is rounded to an int after the track view's scroll offset
                    // is added. The tracks are laid out again after the scroll.
                    activity.scrollView.scrollTo(Math.round(offset + activity.trackView.scrollOffset), 0);
                    activity.relayoutTracks();
                }
                return;
            }
            case 25: {
                // Raises this worker thread's priority; on Android, more negative values mean
                // higher priority.
                android.os.Process.setThreadPriority(-19);
                MediaEncoder encoder = (MediaEncoder) this.target;
                // started stays false for the whole loop and becomes true, with worker cleared,
                // only after stopped is seen.
                encoder.started = false;
                while (!encoder.stopped) {
                    // While seeking or at eof, the loop sleeps 20 ms and checks again instead of
                    // reading.
                    if (!encoder.seeking && !encoder.eof) {
                        // Once opened, each reading pass decrements retryCount, and reaching zero
                        // sets eof. Starting from 3, the third pass sets eof but still reads,
                        // because eof was checked before the decrement.
                        if (encoder.opened && --encoder.retryCount <= 0) {
                            encoder.eof = true;
                        }
                        // The lock is held across both the drain and the read, so other code
                        // taking sourceLock never sees the filter or source mid-pass.
                        encoder.sourceLock.lock();
                        try {
                            ((Buffer) encoder.scratchBuffer).clear();
                            // write out everything the filter has buffered before feeding it more
                            while (true) {
                                // pull fills the backing array from arrayOffset and returns a byte
                                // count; zero or less ends the drain.
                                int drained = encoder.filter.pull(encoder.scratchBuffer.array(), encoder.scratchBuffer.arrayOffset());
                                if (drained <= 0) {
                                    break;
                                }
                                ((Buffer) encoder.scratchBuffer).position(0);
                                ((Buffer) encoder.scratchBuffer).limit(drained);
                                // position and limit frame exactly the drained bytes before
                                // writeWhenSpace sends them.
                                MediaEncoder.writeWhenSpace(encoder, encoder.scratchBuffer, drained);
                                ((Buffer) encoder.scratchBuffer).clear();
                            }
                            ((Buffer) encoder.scratchBuffer).clear();
                            int frames = encoder.source.read(encoder.scratchBuffer);
                            if (frames > 0) {
                                // Each frame is 4 bytes, so 256 frames push 1024 bytes.
                                encoder.filter.push(encoder.scratchBuffer.array(), encoder.scratchBuffer.arrayOffset(), frames * 4);
                            }
                        } finally {
                            // Unlocking in finally releases the lock even when pull, read or push
                            // throws.
                            encoder.sourceLock.unlock();
                        }
                        // Skipping the sleep keeps reads back-to-back while data is flowing.
                        continue;
                    }
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException interruptedException) {
                    }
                }
                encoder.started = true;
                encoder.worker = null;
                return;
            }
            case 24: {
                ((MainActivity) this.target).loadBannerAd();
                Log.e("CCCCCCCCCCC", "recursionLoadAd delay run ---");
                return;
            }
            case 23: {
                EZAlbeTiaAPP app = (EZAlbeTiaAPP) this.target;
                // Analytics are initialised before the SKU check runs.
                UMConfigure.init(app, "YOUR_UMENG_APP_KEY", "HuaWei", 1, null);
                RMSkuCache cache = RMSkuCache.loadFromCache();
                Boolean needsRequest = Boolean.TRUE;
                // needsRequest stays true unless a cache exists, isLoadFromNet() is true and it
                // holds at least one SKU. A missing or empty cache therefore triggers a server
                // request.
                if (cache != null) {
                    List<RMSkuInfo> skuInfos = cache.getSkuInfos();
                    if (RMSkuCache.isLoadFromNet() && skuInfos != null && skuInfos.size() > 0) {
                        needsRequest = Boolean.FALSE;
                    }
                }
                if (needsRequest) {
                    RMServerAPI.RequestSkuInfo(new SkuRequestLogger());
                }
                AppInitListener initListener = new AppInitListener(app);
                // The listener is stored on the static instance, not on the app argument.
                EZAlbeTiaAPP.instance.activityHolder = initListener;
                // bInitFinished is set last, after the init listener is installed.
                app.bInitFinished = true;
                return;
            }
            case 22: {
                PcmReader reader = (PcmReader) this.target;
                // One buffer of bufferSize bytes is allocated before the loop and reused for every
                // read.
                byte[] buffer = new byte[reader.bufferSize];
                reader.recorder.startRecording();
                reader.finished = false;
                long lastReported = 0L;
                while (!reader.stopRequested) {
                    // While paused, the loop sleeps 10 ms without reading, and interrupts are
                    // ignored. Only stopRequested ends the loop.
                    if (reader.paused) {
                        try {
                            Thread.sleep(10L);
                            continue;
                        } catch (InterruptedException interruptedException) {
                            continue;
                        }
                    }
                    int read = reader.recorder.read(buffer, 0, reader.bufferSize);
                    int mode = reader.mode;
                    // Mode 1 skips remapping. Frames are 4 bytes with 2 bytes per channel, and
                    // modes other than 2 or 3 leave the bytes unchanged.
                    if (mode != 1 && mode != 1) {
                        int frameCount = read / 4;
                        for (int i = 0; i < frameCount; i++) {
                            int channelMode = reader.mode;
                            if (channelMode == 2) {
                                // copy the left channel into the right one
                                int offset = i * 4;
                                buffer[offset + 2] = buffer[offset];
                                buffer[offset + 3] = buffer[offset + 1];
                            } else if (channelMode == 3) {
                                // copy the right channel into the left one
                                int offset = i * 4;
                                buffer[offset] = buffer[offset + 2];
                                buffer[offset + 1] = buffer[offset + 3];
                            }
                        }
                    }
                    // Gain is applied only when it differs from 1 by more than 0.01, so a gain of
                    // 1.005 leaves samples untouched.
                    if (Math.abs(reader.gain - 1.0F) > 0.01) {
                        int samples = read / 2;
                        for (int i = 0; i < samples; i++) {
                            int low = i * 2;
                            int high = low + 1;
                            // Each sample is little-endian: the signed high byte is shifted left
                            // by 8 and added to the unsigned low byte. High 0x01 with low 0xF4
                            // gives 500, and gain 2 makes it 1000.
                            int sample = (int) (((buffer[high] << 8) + (buffer[low] & 0xff)) * reader.gain);
                            // Results are clamped to ±32760, so -20000 at gain 2 becomes -32760
                            // instead of wrapping.
                            if (sample > 32760) {
                                sample = 32760;
                            } else if (sample < -32760) {
                                sample = -32760;
                            }
                            byte lowByte = (byte) (sample & 0xff);
                            // The scaled sample is written back in the same little-endian order.
                            buffer[high] = (byte) (sample >> 8 & 0xff);
                            buffer[low] = lowByte;
                        }
                    }
                    // The same processed bytes go to the sink, the effect and the listener, in
                    // that order.
                    AudioSink sink = reader.sink;
                    if (sink != null) {
                        sink.write(buffer, 0, read);
                    }
                    RMEny effect = reader.effect;
                    if (effect != null) {
                        // When an effectLock is set, the effect write happens while holding it;
                        // otherwise the effect is written directly.
                        ReentrantLock lock = reader.effectLock;
                        if (lock != null) {
                            lock.lock();
                            reader.effect.write(buffer, 0, read, 2);
                            reader.effectLock.unlock();
                        } else {
                            effect.write(buffer, 0, read, 2);
                        }
                    }
                    RecordListener listener = reader.listener;
                    if (listener != null) {
                        listener.onAudioData(buffer, read);
                    }
                    // Progress fires once more than 1047 frames have been added since the last
                    // report. With 4096-byte reads (1024 frames), the first report comes at 2048.
                    long frames = read / 4;
                    long total = reader.frameCount + frames;
                    reader.frameCount = total;
                    if (total - lastReported > 1047L) {
                        RecordListener progressListener = reader.listener;
                        if (progressListener != null) {
                            progressListener.onProgress(total);
                        }
                        lastReported = total;
                    }
                }
                // A failing stop is only logged, so the sink and the effect are still closed.
                try {
                    reader.recorder.stop();
                } catch (RuntimeException runtimeException) {
                    Log.e("Stop Failed", runtimeException.toString());
                }
                if (reader.sink != null) {
                    reader.sink.close();
                }
                RMEny effect = reader.effect;
                // The effect is closed and cleared, while the sink is closed but its reference is
                // kept.
                if (effect != null) {
                    effect.close();
                    reader.effect = null;
                }
                // finished is set only after every resource has been released.
                reader.finished = true;
                return;
            }
            case 19: {
                // Any Exception from the wrapped task is logged as a warning instead of escaping
                // this thread; Errors are not caught.
                try {
                    ((Runnable) this.target).run();
                } catch (Exception exception) {
                    Log.w("Executor", "Background execution failure.", exception);
                }
                return;
            }
            case 11: {
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            }
            case 10: {
                DialogFragment fragment = (DialogFragment) this.target;
                // The dialog currently held by the fragment is passed to its own onDismiss.
                fragment.onDismiss(fragment.getDialog());
                return;
            }
            case 3: {
                ((Toolbar) this.target).showOverflowMenu();
                return;
            }
        }
    }
}
