/*
 * Connects a ClipPlayback's record/play service to audio output, transport events and the editing
 * screen. read fills 1024-byte blocks of 4-byte frames (two 16-bit little-endian samples) from the
 * service's playerHelper while playing, as silence once silenced, or, when recording with
 * monitoring on, with recorded bytes that onAudioData queued in the owner's shared ring buffer,
 * guarded by the ring's lock. seek turns transport frames into a display position, scrolls the
 * track view and handles end-of-project and selection looping. Position, end-of-stream, write
 * counts and peaks reach the UI as uiHandler messages with what codes 10 to 14.
 */
package app.audio2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.audio.AudioPlayer;
import app.audio.AudioSegment;
import app.audio.AudioSource;
import app.albetia.PeakListener;
import app.albetia.PeakMeter;
import app.albetia.ShortPair;

import backend.AudioSink;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.core.RMService.RMRecPlayService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.TrackViewScrollView;

import capture.RecordListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;

import media.transport.MediaEncoder;
import media.transport.PlayMode;
import media.transport.TransportListener;

import buffers.RingBuffer;

import display.DensityUtil;

public final class RecPlayCallback implements PeakListener, AudioSource, RecordListener, TransportListener {
    /**
     * Mode 1 sends peak levels straight to the UI handler as what 14; any other value queues them
     * on the owner's meterTimer instead.
     */
    public final int mode;
    public final ClipPlayback owner;

    public RecPlayCallback(ClipPlayback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Returns the number of 4-byte frames put into buffer: whatever readSamples reports while
     * playing, 256 for a silence or monitor block, and 0 when there is no playerHelper, the mode
     * is neither PLAY nor RECORD with monitoring, or fewer than 1024 recorded bytes are queued.
     */
    @Override
    public final int read(ByteBuffer buffer) {
        ClipPlayback holder = owner;
        RMRecPlayService service = holder.recPlayService;
        MediaEncoder playerHelper = service.playerHelper;
        int samplesRead = 0;

        if (playerHelper != null) {

            if (ClipPlayback.currentMode() == PlayMode.PLAY) {
                if (!holder.silenced) {
                    // Asks the player helper for up to 256 frames written into buffer.
                    samplesRead = service.playerHelper.readSamples(256, buffer);
                } else {
                    ((Buffer) buffer).clear();

                    // Once silenced, the block is 1024 zero bytes, so output still receives a full
                    // 256-frame block of silence.
                    for (int i = 0; i < 1024; i++) {
                        buffer.put((byte) 0);
                    }

                    samplesRead = 256;
                }
            } else if (ClipPlayback.currentMode() == PlayMode.RECORD && holder.monitorEnabled) {
                ((Buffer) buffer).clear();

                // The block starts as silence and recorded samples are then added onto it, so the
                // monitored output equals the recorded audio after clamping.
                for (int i = 0; i < 1024; i++) {
                    buffer.put((byte) 0);
                }

                // recordBuffer is a scratch array that receives the dequeued bytes; it must be
                // array-backed with at least 1024 bytes from its offset.
                ByteBuffer recordBuffer = holder.recordBuffer;
                byte[] dest = recordBuffer.array();
                int off = recordBuffer.arrayOffset();

                // Take 1024 bytes of recorded audio out of the ring buffer, if that much is queued
                RingBuffer ring = (RingBuffer) holder.ringHolder.value;
                boolean hasData;
                // Only whole 1024-byte blocks are consumed; with less queued nothing is taken, the
                // block stays silent and read returns 0.
                if (ring.count < 1024) {
                    hasData = false;
                } else {
                    Lock lock = (Lock) ring.lock;
                    lock.lock();
                    int dataPosition = ring.head;
                    int capacity = ring.capacity;
                    Object data = ring.data;
                    // Wrap-around example: capacity 4096 and head 3584 copy 512 bytes from the end
                    // and 512 from index 0, leaving head at 512.
                    if (dataPosition + 1024 > capacity) {
                        int lengthBeforeWrap = capacity - dataPosition;
                        byte[] source = (byte[]) data;
                        System.arraycopy(source, dataPosition, dest, off, lengthBeforeWrap);
                        int rest = 1024 - lengthBeforeWrap;
                        System.arraycopy(source, 0, dest, off + lengthBeforeWrap, rest);
                        ring.head = rest;
                    } else {
                        System.arraycopy((byte[]) data, dataPosition, dest, off, 1024);
                        ring.head += 1024;
                    }

                    // count drops by the block size only after both copies, and still under the
                    // lock, so a writer never sees space that is still being read.
                    ring.count -= 1024;
                    lock.unlock();
                    hasData = true;
                }

                if (hasData) {
                    // Mix the recorded 16-bit samples into the output buffer, clamped to +/-32760
                    byte[] output = buffer.array();
                    int outputOffset = buffer.arrayOffset();
                    for (int i = 0; i < 512; i++) {
                        int idx = i * 2;
                        int next = idx + 1;
                        // Each sample is rebuilt little-endian, with the high byte shifted left 8
                        // and OR'd with the unsigned low byte, then cast to short to restore the
                        // sign; bytes 0x30 then 0xF8 give 0xF830, which is -2000.
                        int mixed = (short) (recordBuffer.get(next) << 8 | recordBuffer.get(idx) & 0xff)
                                + (short) (buffer.get(next) << 8 | buffer.get(idx) & 0xff);
                        // Two shorts can sum to as much as ±65534; for example 30000 + 10000 =
                        // 40000 is clamped to 32760 before being written back low byte first.
                        if (mixed > 32760) {
                            mixed = 32760;
                        } else if (mixed < -32760) {
                            mixed = -32760;
                        }
                        byte low = (byte) (mixed & 0xff);
                        int pos = idx + outputOffset;
                        output[pos + 1] = (byte) (mixed >> 8 & 0xff);
                        output[pos] = low;
                    }
                }

                if (hasData) {
                    samplesRead = 256;
                }
            }
        }

        // Peaks are measured only over the bytes actually delivered, samplesRead * 4; 256 frames
        // scan 1024 bytes.
        if (samplesRead > 0) {
            PeakMeter p = holder.peakMeter;
            p.processBuffer(buffer.array(), buffer.arrayOffset(), samplesRead * 4);
        }

        return samplesRead;
    }

    /**
     * Acts only in PLAY mode. Frame movement since lastFrame is scaled by the filter's stretch
     * factor (1 when no filter is set) and added to elapsedFrames. That total is turned into a
     * display position using startFrame and cursorOffset, minus a player-based correction.
     */
    @Override
    public final void seek(long frame) {
        ClipPlayback holder = this.owner;
        PlayMode playMode = ClipPlayback.currentMode();
        PlayMode play = PlayMode.PLAY;
        if (playMode == play) {
            RMFilter f = EZAlbeTiaAPP.instance.workQueue.getFilter();
            float ratio = f != null ? f.stretch : 1.0F;
            // Example: lastFrame 1000, frame 1256 and stretch 0.5 add 128 to elapsedFrames.
            long delta = (long) ((frame - holder.lastFrame) * ratio);
            long elapsed = holder.elapsedFrames += delta;
            holder.lastFrame = frame;
            long position = elapsed + holder.startFrame - holder.cursorOffset;
            AudioPlayer ap = holder.player;
            // The player's primedFrames minus bufferSize is divided by 4 and subtracted; with no
            // player nothing is subtracted.
            long totalFrames = position - (ap == null ? 0L : ap.primedFrames - ap.bufferSize) / 4L;
            BraviNixActivity e = (BraviNixActivity) holder.activityHandle.second;
            long playbackFrame = totalFrames - (long) (0 * 44.1F);
            TrackViewScrollView scrollView = e.scrollView;
            // Auto-scrolling is skipped while the user is touching or the view is already
            // scrolling, so playback does not fight a manual scroll.
            if (!scrollView.touching && !scrollView.isScrolling()) {
                long halfPage = e.project.getPageRange() / 2L;
                float density = e.getResources().getDisplayMetrics().density;
                // Centres the page on the playback frame: (playbackFrame - halfPage) /
                // samplesPerPixel gives a dp value, which is converted to pixels and shifted by
                // the track view's scrollOffset.
                int scrollX = (int) (DensityUtil.dpToPx((float) ((playbackFrame - halfPage) / e.samplesPerPixel), e) + e.trackView.scrollOffset);
                e.scrollView.scrollTo(scrollX, 0);
                // The cursor frame is recomputed from the integer scrollX by dividing by density,
                // mirroring the line above, so the head cursor matches the pixel actually scrolled
                // to rather than the unrounded frame.
                long cursorFrame = (long) ((scrollX - e.trackView.scrollOffset) / density * e.samplesPerPixel) + halfPage;
                e.seekHeadCursor(cursorFrame);
                e.setCursorPosition(cursorFrame - halfPage);
                e.topTimeLine.invalidate();
                e.trackView.invalidate();
                e.updateCursorTime(playbackFrame);
            }

            // Reaching the displayed length while playing either restarts from frame 0 when
            // looping is on, or stops and parks the head at the end.
            if (playbackFrame >= e.project.getActObjDisplayLen() && BraviNixActivity.getMode() == play) {
                if (EZAlbeTiaAPP.instance.prefsManager.isLoopEnabled()) {
                    e.stopPlayback();
                    e.seekHeadCursor(0L);
                    e.startPlayback();
                } else {
                    e.stopPlayback();
                    e.seekHeadCursor(e.project.getActObjDisplayLen());
                    e.refreshAllViews();
                }
            }

            // With looping on and a selection longer than 22050 frames, playback that passes
            // selEnd jumps back to selBegin; shorter selections do not loop.
            if (EZAlbeTiaAPP.instance.prefsManager.isLoopEnabled()) {
                RMPrj project = e.project;
                if (project != null && project.getSelEnd() - e.project.getSelBegin() > 22050L) {
                    long selBegin = e.project.getSelBegin();
                    if (playbackFrame >= e.project.getSelEnd()) {
                        e.stopPlayback();
                        e.seekHeadCursor(selBegin);
                        e.restartPlaybackAtPosition();
                        e.startPlayback();
                    }
                }
            }
        }
    }

    @Override
    public final void onPeakLevels(short leftPeakPercent, short rightPeakPercent) {
        ClipPlayback holder = owner;
        Bundle bundle;
        Message message;
        if (mode == 1) {
            bundle = new Bundle();
            bundle.putShort("lPcm", leftPeakPercent);
            bundle.putShort("rPcm", rightPeakPercent);
            message = new Message();
            message.what = 14;
            message.setData(bundle);
            holder.uiHandler.sendMessage(message);

            return;
        }

        ConcurrentLinkedQueue levels = holder.meterTimer.pending;
        // The queue is capped: with more than 6 entries waiting, the oldest is dropped before the
        // new pair is added, so stale levels do not pile up when the meter falls behind.
        if(levels.size() > 6) {
            levels.poll();
            Log.d("", "drop VU");
        }

        levels.offer(new ShortPair(leftPeakPercent, rightPeakPercent));
    }

    /**
     * Ignores position updates from any encoder other than the service's current playerHelper; the
     * frame reaches the UI as what 10.
     */
    @Override
    public final void onPositionChanged(MediaEncoder aace, long frame) {
        ClipPlayback holder = owner;
        if (holder.recPlayService.playerHelper == aace) {
            Bundle bundle = new Bundle();
            bundle.putLong("frame", frame);
            Message message = new Message();
            message.what = 10;
            message.setData(bundle);
            holder.uiHandler.sendMessage(message);
        }
    }

    /**
     * Adds the segment's startOffset to get an absolute position. When that passes the project
     * length, the length grows by one page range; for example, length 100000, page 20000 and
     * position 105000 give 120000. The cursor is then set half a page earlier, and handle.first
     * runs on the UI thread.
     */
    @Override
    public final void onProgress(long position) {
        AudioSink handle = owner.activityHandle;
        ClipPlayback JobGraph = ((BraviNixActivity)handle.second).audioEngine;
        if (JobGraph != null) {
            AudioSegment DBObject = JobGraph.segment;
            if (DBObject != null) {
                position += DBObject.startOffset;
                long var2 = ((BraviNixActivity)handle.second).project.getPrjLen();
                ((BraviNixActivity)handle.second).project.getUnitPos();
                long dur = ((BraviNixActivity)handle.second).project.getPageRange();
                if (position > var2) {
                    RMPrj p = ((BraviNixActivity)handle.second).project;
                    var2 += dur;
                    p.setPrjLen(var2);
                }

                position -= ((BraviNixActivity)handle.second).project.getPageRange() / 2;
                ((BraviNixActivity)handle.second).setCursorPosition(position);
                ((BraviNixActivity)handle.second).runOnUiThread((Runnable)handle.first);
            }
        }
    }

    /**
     * Only the current playerHelper's end of stream counts. The UI gets what 11, and silenced
     * makes later read calls return silence blocks.
     */
    @Override
    public final void onEndOfStream(MediaEncoder p0) {
        ClipPlayback holder = this.owner;
        if (holder.recPlayService.playerHelper == p0) {
            Message message = new Message();
            message.what = 11;
            holder.uiHandler.sendMessage(message);
            holder.silenced = true;
        }
    }

    /**
     * Recorded bytes are always written to audioSink, even when the ring buffer is full or has no
     * array. The count of 4-byte frames is then sent to the UI as RecWriteSample with what 12.
     */
    @Override
    public final void onAudioData(byte[] data, int bytesRead) {
        ClipPlayback holder = this.owner;
        RingBuffer ring = (RingBuffer) holder.ringHolder.value;
        byte[] ringData = (byte[]) ring.data;
        // Queue the recorded bytes for mixing only when the ring buffer has room for all of them
        if (ringData != null) {
            if ((ring.capacity - ring.count) >= bytesRead) {
                Lock lock = (Lock) ring.lock;
                lock.lock();
                ring.count += bytesRead;
                int writePos = ring.tail;
                int capacity = ring.capacity;
                // Wrap-around example: capacity 4096, tail 3900 and 400 bytes put 196 bytes at the
                // end and 204 at the start, leaving tail at 204.
                if (writePos + bytesRead > capacity) {
                    int firstPart = capacity - writePos;
                    System.arraycopy(data, 0, ringData, writePos, firstPart);
                    int rest = bytesRead - firstPart;
                    System.arraycopy(data, firstPart, ringData, 0, rest);
                    ring.tail = rest;
                } else {
                    System.arraycopy(data, 0, ringData, writePos, bytesRead);
                    ring.tail += bytesRead;
                }

                lock.unlock();
            }
        }

        holder.audioSink.write(data, 0, bytesRead);
        // Converts bytes to 4-byte frames; 4096 bytes report 1024 frames.
        bytesRead /= 4;
        Bundle bundle = new Bundle();
        bundle.putLong("RecWriteSample", (long)bytesRead);
        Message message = new Message();
        message.what = 12;
        message.setData(bundle);
        holder.uiHandler.sendMessage(message);
    }
}
