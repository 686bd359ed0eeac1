/*
 * A Runnable that carries three untyped slots (owner, payload, target) and uses taskId to pick one
 * small job. The jobs are delivering a font or Consumer callback, running a Callable and posting
 * its result back, showing an alert dialog or a timed progress HUD, repositioning a badge,
 * finishing an audio insert in an editor screen, or running an audio decode loop. In the decode
 * path, run's default branch pulls codec output and passes each block through writeWithSeek,
 * resampleAndWrite, writeChunked and putIntoBuffer, ending in the AudioDecoder's shared pcmBuffer.
 * That path reads and writes decoder flags shared with other threads (closing, seeking,
 * seekOffset, decodeDone, eos, threadStarted) and reuses target and payload as scratch
 * ByteBuffers.
 */
package android.support.v4.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.audio.AudioDecoder;
import com.google.android.material.badge.BadgeDrawable;
import androidx.core.util.Consumer;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.midatia.core.RMFFResample;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.DialogClickListener;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.ModifyUserNameActivity;
import com.midatia.ezaudiocut_android.ui.setting.UserInfoActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActionTask;
import com.kaopiz.kprogresshud.KProgressHUD;
import S1.DeviceInfo;
import calvoria.BackKeyListener;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import payment.util.PropertyFiles;
import media.transport.PlayMode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Runnable that performs one of several posted tasks, selected by taskId.
 */
public final class f_2 implements Runnable {
    /**
     * The object a task acts on: the AudioDecoder for decode work, a Handler for task 3, a
     * BadgeDrawable for task 9 and an activity for tasks 11 to 13.
     */
    public final Object owner;
    /**
     * First task argument; on the decode path it is replaced by the heap ByteBuffer that
     * writeChunked uses to split blocks.
     */
    public Object payload;
    /**
     * Second task argument; on the decode path it holds the direct ByteBuffer that writeWithSeek
     * copies trimmed blocks into.
     */
    public Object target;
    /**
     * Final, so the branch taken by run is fixed once the task is built.
     */
    public final int taskId;

    public f_2(Object owner, Object payload, Object target, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Decoder-thread constructor: taskId 14 matches no case label, so run takes the default
     * branch, and both scratch buffers are allocated lazily on first use.
     */
    public f_2(AudioDecoder owner) {
        this.taskId = 14;
        this.owner = owner;
        this.payload = null;
        this.target = null;
    }

    /**
     * With resampling on, bytes build up in resampleOut and are converted in batches of
     * channels*2048 bytes, each result going to writeChunked. Bytes left over are shifted to the
     * front by flip, position and compact. For example, with 2 channels the batch is 4096, so
     * 10000 buffered bytes leave 5904 after one batch, 1808 after two, and those 1808 wait for the
     * next call.
     */
    public final void resampleAndWrite(int size, ByteBuffer buffer) {
        if (((AudioDecoder) this.owner).needsResample) {
            ((AudioDecoder) this.owner).resampleOut.put(buffer);
            int channels = ((AudioDecoder) this.owner).inputFormat.channels;
            while (true) {
                int position = ((AudioDecoder) this.owner).resampleOut.position();
                int channels2 = channels * 2048;
                // Fewer bytes than one batch are kept for the next decoded block instead of being
                // resampled short.
                if (position < channels2) {
                    return;
                }
                ((AudioDecoder) this.owner).resampleIn.clear();
                byte[] bs = ((AudioDecoder) this.owner).resampleIn.array();
                int arrayOffset = ((AudioDecoder) this.owner).resampleIn.arrayOffset();
                RMFFResample resampler = ((AudioDecoder) this.owner).resampler;
                byte[] bs1 = ((AudioDecoder) this.owner).resampleOut.array();
                // The return value is used as the count of bytes the resampler wrote into
                // resampleIn's backing array.
                int written = resampler.resample(((AudioDecoder) this.owner).resampleOut.arrayOffset(), channels2, arrayOffset, bs1, bs);
                // Returning here skips the compact, so the unconverted batch stays in resampleOut
                // for the next call.
                if (written <= 0) {
                    return;
                }
                ((AudioDecoder) this.owner).resampleIn.position(written);
                ((AudioDecoder) this.owner).resampleIn.flip();
                // Setting position to written and then flipping makes resampleIn readable for
                // exactly the produced bytes.
                writeChunked(written, ((AudioDecoder) this.owner).resampleIn);
                ((AudioDecoder) this.owner).resampleOut.flip();
                ((AudioDecoder) this.owner).resampleOut.position(channels2);
                ((AudioDecoder) this.owner).resampleOut.compact();
            }
        }
        writeChunked(size, buffer);
    }

    /**
     * Drops the leading frames still owed to a seek. With seekOffset 100 and size 1024, v is 256,
     * so bytes 400 to 1023 (624 bytes) are kept and seekOffset becomes 0. With size 256, v is 64,
     * so the whole block is discarded and seekOffset falls to 36.
     */
    public final void writeWithSeek(int size, ByteBuffer buffer) {
        if (((AudioDecoder) this.owner).seekOffset > 0L) {
            // seekOffset counts 4-byte frames still to be skipped
            long v = size / 4;
            try {
                if (v <= ((AudioDecoder) this.owner).seekOffset) {
                    ((AudioDecoder) this.owner).seekOffset = ((AudioDecoder) this.owner).seekOffset - v;
                    buffer.clear();
                    return;
                }
                // Scratch buffer in target is reused across calls and replaced only when too
                // small. It always holds the whole block, and the write path below splits it when
                // it exceeds the PCM buffer.
                if ((ByteBuffer) this.target == null || ((ByteBuffer) this.target).capacity() < size) {
                    // Sized as max(size, 2*min(2*size, pcmCapacity/2)). For example, size 1000
                    // with pcmBuffer capacity 8192 gives min(2000, 4096) = 2000, doubled to 4000.
                    this.target = ByteBuffer.allocateDirect(Math.max(size, Math.min(size * 2, ((AudioDecoder) this.owner).pcmBuffer.capacity() / 2) * 2));
                }
                ((ByteBuffer) this.target).clear();
                // Byte offset of the first frame to keep; the branch above guarantees it is below
                // size.
                int i1 = (int) ((AudioDecoder) this.owner).seekOffset * 4;
                // Count of bytes that survive the trim, passed on as the block size.
                int i3 = size - i1;
                // Absolute get(i1) leaves the source buffer's position untouched; the caller
                // clears it afterwards.
                while (i1 < size) {
                    ((ByteBuffer) this.target).put(buffer.get(i1));
                    ++i1;
                }
                ((AudioDecoder) this.owner).seekOffset = 0L;
                ((ByteBuffer) this.target).flip();
                // The trimmed block then takes the same resample and write path as an unseeked
                // block.
                resampleAndWrite(i3, (ByteBuffer) this.target);
            } catch (Exception ex) {
                // If the failure happens before seekOffset is zeroed, the offset is kept and the
                // block is lost.
                Log.d("RMAudioFile", ex.toString());
            }
            return;
        }
        // No seek pending, so the block is passed on whole.
        resampleAndWrite(size, buffer);
    }

    /**
     * Splits blocks larger than pcmBuffer's total capacity into pieces of at most min(20480,
     * capacity/2) bytes, each of which can fit once the buffer drains. For example, capacity 16384
     * and size 40000 give four 8192-byte pieces and one of 7232.
     */
    public final void writeChunked(int size, ByteBuffer buffer) {
        if (((AudioDecoder) this.owner).pcmBuffer.capacity() < size) {
            int min = Math.min(20480, ((AudioDecoder) this.owner).pcmBuffer.capacity() / 2);
            if ((ByteBuffer) this.payload == null || ((ByteBuffer) this.payload).capacity() < min) {
                // A heap buffer, so array() can serve as the copy target; it is only replaced when
                // too small.
                this.payload = ByteBuffer.allocate(min * 2);
            }
            while (size > 0) {
                try {
                    ((ByteBuffer) this.payload).clear();
                    int min1 = Math.min(size, min);
                    // The relative bulk get advances buffer's position, so each piece continues
                    // where the last one ended.
                    buffer.get(((ByteBuffer) this.payload).array(), ((ByteBuffer) this.payload).arrayOffset(), min1);
                    ((ByteBuffer) this.payload).position(min1);
                    ((ByteBuffer) this.payload).flip();
                    putIntoBuffer(min1, (ByteBuffer) this.payload);
                    size -= min1;
                } catch (Exception ex) {
                    Log.e("Failed", ex.toString());
                }
            }
            return;
        }
        // The block fits within pcmBuffer's capacity, though putIntoBuffer may still wait for free
        // space.
        putIntoBuffer(size, buffer);
    }

    /**
     * Waits until pcmBuffer has at least size bytes free, then puts the whole buffer and adds size
     * to pendingBytes. Both updates happen under pendingLock, which is released between attempts
     * so other code holding it can drain the buffer. The caller's size must equal the buffer's
     * remaining bytes, because put copies all of them while pendingBytes grows by size.
     */
    public final void putIntoBuffer(int size, ByteBuffer buffer) {
        while (true) {
            AudioDecoder decoder = (AudioDecoder) this.owner;
            ReentrantLock lock = decoder.pendingLock;
            // The lock is taken fresh on each attempt and released in finally before any sleep.
            lock.lock();
            try {
                if (decoder.pcmBuffer.remaining() >= size) {
                    decoder.pcmBuffer.put(buffer);
                    decoder.pendingBytes = decoder.pendingBytes + size;
                    return;
                }
            } catch (RuntimeException runtimeException) {
                // A runtime failure during put drops the block after logging it.
                Log.e("put Failed", runtimeException.toString());
                return;
            } finally {
                lock.unlock();
            }
            // Checked outside the lock so that waiting for space ends as soon as a close or seek
            // starts; the block is dropped.
            if (((AudioDecoder) this.owner).closing || ((AudioDecoder) this.owner).seeking) {
                return;
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // The binder details are logged only when debug logging is enabled for the tag; the
            // owner check runs on both paths.
            case 0: {
                if (Log.isLoggable("MediaBrowserCompat", Log.DEBUG)) {
                    Log.d("MediaBrowserCompat", "MediaServiceConnection.onServiceConnected name=" + (ComponentName) this.payload + " binder=" + (IBinder) this.target);
                    Intrinsics.checkNotNull(this.owner);
                    throw null;
                }
                Intrinsics.checkNotNull(this.owner);
                throw null;
            }
            // A null FontCallback simply skips the delivery.
            case 1: {
                FontCallback receiver = (FontCallback) this.payload;
                Typeface typeface = (Typeface) this.target;
                if (receiver != null) {
                    receiver.onFontRetrieved(typeface);
                }

                return;
            }
            // Passes target to the Consumer; task 3 uses this form to return its result.
            case 2: {
                ((Consumer) this.payload).accept(this.target);
                return;
            }
            // Runs the Callable on the current thread; if it throws, result stays null and the
            // consumer still receives null.
            case 3: {
                Object result = null;
                try {
                    result = ((Callable) this.payload).call();
                } catch (Exception ignored) {
                }

                Consumer consumer = (Consumer) this.target;
                ((Handler) this.owner).post(new f_2(this, consumer, result, 2));
                return;
            }
            // Builds a one-button alert whose click listener wraps this task; touches outside do
            // not dismiss it, and key events go to BackKeyListener.
            case 5: {
                Activity activity = (Activity) this.payload;
                DialogClickListener clickListener = new DialogClickListener(2, this);
                AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(activity);
                TextUtils.isEmpty(null);
                if (!TextUtils.isEmpty("\u786E\u5B9A")) {
                    alertDialog$Builder.setNegativeButton("\u786E\u5B9A", clickListener);
                }

                alertDialog$Builder.setTitle("\u5B89\u5168\u8B66\u544A");
                alertDialog$Builder.setMessage("\u5B89\u5168\u8FDE\u63A5\u8BC1\u4E66\u6821\u9A8C\u65E0\u6548\uFF0C\u5C06\u65E0\u6CD5\u4FDD\u8BC1\u8BBF\u95EE\u6570\u636E\u7684\u5B89\u5168\u6027\uFF0C\u8BF7\u5B89\u88C5\u652F\u4ED8\u5B9D\u540E\u91CD\u8BD5\u3002");
                Dialog dialog1 = alertDialog$Builder.create();
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setOnKeyListener(new BackKeyListener());
                // Exceptions from show are caught, so the task returns normally if the dialog
                // cannot be displayed.
                try {
                    dialog1.show();
                } catch (Throwable throwable) {
                    StringWriter writer = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(writer));
                    writer.toString();
                }
                return;
            }
            // Recomputes the badge's position against the given anchor view and frame layout.
            case 9: {
                ((BadgeDrawable) this.owner).updateBadgeCoordinates(((View) this.payload), ((FrameLayout) this.target));
                return;
            }
            // A false payload only shows the cancel message; a true one inserts the audio at
            // target's path into the BraviNixActivity's project.
            case 10: {
                android.support.v4.media.session.j_2 request = (android.support.v4.media.session.j_2) this.owner;
                if (!(((Boolean) this.payload))) {
                    String message = ((BraviNixActivity) request.d).getString(R.string.cancel_insert_audio);
                    ((BraviNixActivity) request.d).showHudMessage(message, null);
                } else {
                    String path = (String) this.target;
                    // The file name is the text after the last '/', so "/a/b/c.mp3" gives "c.mp3";
                    // with no '/', lastIndexOf returns -1 and the whole path is kept.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    long length = ((BraviNixActivity) request.d).project.getActObjDisplayLen();
                    // A zero return from addAudio is treated as failure and shows the
                    // insert-failed message.
                    if (((BraviNixActivity) request.d).project.addAudio(fileName, (String) request.c, length) == 0L) {
                        String message = ((BraviNixActivity) request.d).getString(R.string.insert_failed);
                        ((BraviNixActivity) request.d).showHudMessage(message, null);
                    } else {
                        ((BraviNixActivity) request.d).getClass();
                        // Playback is stopped before the engine refresh when the activity is in
                        // PLAY mode.
                        if (BraviNixActivity.getMode() == PlayMode.PLAY) {
                            ((BraviNixActivity) request.d).stopPlayback();
                        }

                        // A message with what 0 is sent on mainHandler after the refresh and the
                        // playback restart.
                        Message refreshMessage = new Message();
                        refreshMessage.what = 0;
                        ((BraviNixActivity) request.d).refreshEngine();
                        ((BraviNixActivity) request.d).restartPlaybackAtPosition();
                        ((BraviNixActivity) request.d).mainHandler.sendMessage(refreshMessage);
                    }
                }

                return;
            }
            // Shows a HUD with the given label and details, then uses a new main-looper Handler to
            // post a follow-up task holding the HUD 1800 ms later.
            case 11: {
                BuyVipActivity activity = (BuyVipActivity) this.owner;
                String label = (String) this.payload;
                String details = (String) this.target;
                activity.getClass();
                ImageView imageView = new ImageView(activity);
                KProgressHUD hud = KProgressHUD.create(activity);
                hud.setCustomView(imageView);
                hud.setLabel(label);
                hud.setDetailsLabel(details);
                hud.show();
                new Handler(Looper.getMainLooper()).postDelayed(new g_2(activity, 26, hud), 1800L);
                return;
            }
            // Same HUD flow, but it reuses the activity's handler and creates it only on first
            // use.
            case 12: {
                ModifyUserNameActivity activity = (ModifyUserNameActivity) this.owner;
                String label = (String) this.payload;
                String details = (String) this.target;
                activity.getClass();
                ImageView imageView = new ImageView(activity);
                KProgressHUD hud = KProgressHUD.create(activity);
                hud.setCustomView(imageView);
                hud.setLabel(label);
                hud.setDetailsLabel(details);
                hud.show();
                if (activity.handler == null) {
                    activity.handler = new Handler(Looper.getMainLooper());
                }

                activity.handler.postDelayed(new SettingActionTask(activity, 2, hud), 1800L);
                return;
            }
            // Same HUD flow again, this time with the activity's lazily created uiHandler.
            case 13: {
                UserInfoActivity activity = (UserInfoActivity) this.owner;
                String label = (String) this.payload;
                String details = (String) this.target;
                activity.getClass();
                ImageView imageView = new ImageView(activity);
                KProgressHUD hud = KProgressHUD.create(activity);
                hud.setCustomView(imageView);
                hud.setLabel(label);
                hud.setDetailsLabel(details);
                hud.show();
                if (activity.uiHandler == null) {
                    activity.uiHandler = new Handler(Looper.getMainLooper());
                }

                activity.uiHandler.postDelayed(new SettingActionTask(activity, 6, hud), 1800L);
                return;
            }
            default: {
                // Decoder thread: drains decoded output, then feeds the codec from the extractor
                android.os.Process.setThreadPriority(-19);
                ((AudioDecoder) this.owner).decodeDone = false;
                ((AudioDecoder) this.owner).eos = false;
                // Once the extractor is exhausted, output is drained for four more passes, each
                // with a 1 ms wait (retries 3, 2, 1, 0 to -1), and eos is set on the fifth.
                int retries = 3;
                while (true) {
                    // Closing is checked before each pass, so the loop exits without taking
                    // seekLock.
                    if (((AudioDecoder) this.owner).closing) {
                        break;
                    }

                    // During a seek the thread spins with short sleeps and does not touch the
                    // codec.
                    if (((AudioDecoder) this.owner).seeking) {
                        try {
                            Thread.sleep(0L, 100);
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }

                    ((AudioDecoder) this.owner).seekLock.lock();
                    boolean finished = false;
                    // All codec and extractor access in a pass happens while holding seekLock.
                    try {
                        while (true) {
                            int outputIndex;
                            try {
                                // A timeout of 0 makes this non-blocking, so a negative index
                                // means nothing is ready and ends the drain for this pass.
                                outputIndex = ((AudioDecoder) this.owner).codec.dequeueOutputBuffer(((AudioDecoder) this.owner).bufferInfo, 0L);
                            } catch (RuntimeException ignored) {
                                break;
                            }

                            if (outputIndex <= -1) {
                                try {
                                    Thread.sleep(0L, 100);
                                } catch (InterruptedException ignored) {
                                }
                                break;
                            }

                            // Checked again after each dequeue so that a close or seek started
                            // mid-drain stops further writes.
                            if (((AudioDecoder) this.owner).closing || ((AudioDecoder) this.owner).seeking) {
                                break;
                            }

                            try {
                                ByteBuffer outputBuffer = ((AudioDecoder) this.owner).codec.getOutputBuffer(outputIndex);
                                // bufferInfo.size bytes go through the trim, resample and chunk
                                // steps and may wait in putIntoBuffer for room.
                                this.writeWithSeek(((AudioDecoder) this.owner).bufferInfo.size, outputBuffer);
                                outputBuffer.clear();
                                ((AudioDecoder) this.owner).codec.releaseOutputBuffer(outputIndex, false);
                            } catch (RuntimeException ignored) {
                                break;
                            }
                        }

                        // Input is fed only when no seek is in progress; at most one input buffer
                        // is queued per pass.
                        if (!((AudioDecoder) this.owner).seeking) {
                            if (((AudioDecoder) this.owner).decodeDone) {
                                if (retries < 0) {
                                    ((AudioDecoder) this.owner).eos = true;
                                    finished = true;
                                } else {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException ignored) {
                                    }

                                    --retries;
                                }
                            }

                            if (!finished && !((AudioDecoder) this.owner).decodeDone) {
                                try {
                                    int inputIndex = ((AudioDecoder) this.owner).codec.dequeueInputBuffer(0L);
                                    if (inputIndex >= 0) {
                                        ByteBuffer inputBuffer = ((AudioDecoder) this.owner).codec.getInputBuffer(inputIndex);
                                        inputBuffer.clear();
                                        // A negative size marks the extractor as exhausted, which
                                        // sets decodeDone and starts the retry countdown.
                                        int sampleSize = ((AudioDecoder) this.owner).extractor.readSampleData(inputBuffer, 0);
                                        if (sampleSize < 0) {
                                            ((AudioDecoder) this.owner).decodeDone = true;
                                        } else {
                                            ((AudioDecoder) this.owner).codec.queueInputBuffer(inputIndex, 0, sampleSize, 0L, 0);
                                            ((AudioDecoder) this.owner).extractor.advance();
                                        }
                                    }
                                } catch (RuntimeException ignored) {
                                }
                            }
                        }
                    } finally {
                        ((AudioDecoder) this.owner).seekLock.unlock();
                    }

                    // Set only when the countdown ends, so the decoder is stopped and
                    // threadStarted is cleared just after eos is raised or closing is seen.
                    if (finished) {
                        break;
                    }
                }

                // Errors from stopping the codec are ignored, so threadStarted is still cleared.
                try {
                    if (((AudioDecoder) this.owner).codec != null) {
                        ((AudioDecoder) this.owner).codec.stop();
                    }
                } catch (RuntimeException ignored) {
                }

                ((AudioDecoder) this.owner).threadStarted = false;
                return;
            }
        }
    }
}
