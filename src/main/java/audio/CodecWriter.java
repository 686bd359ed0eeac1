/*
 * Turns 16-bit PCM passed to write into AAC frames and muxes them into an MP4 file at path.
 * prepare must run first; if it fails, codec is null and write and close do nothing. write fills
 * codec input buffers, timing each one from framesQueued, and drains output after every buffer.
 * The first output format change adds the track and starts the muxer. close queues an empty
 * end-of-stream buffer, drains until it comes out, then release stops and frees both objects.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import encoder.EncoderParams;

import java.nio.ByteBuffer;

/**
 * Encodes 16-bit interleaved PCM to AAC-LC with the platform encoder and stores it in an MP4
 * (m4a) file. Every wait on the codec is bounded, so a codec that stops answering loses data
 * rather than blocking the export thread.
 */
public final class CodecWriter implements SampleWriter {
    private static final String TAG = "CodecWriter";
    /**
     * Each dequeue waits up to 10 ms, so 100 consecutive failed tries in write stall for about a
     * second of input waits plus the drains between them.
     */
    private static final long TIMEOUT_US = 10000L;
    private static final int MAX_IDLE_TRIES = 100;

    public final String path;
    public final EncoderParams params;
    public MediaCodec codec;
    public MediaMuxer muxer;
    /**
     * Stays -1 until the encoder reports its output format and drain adds the track.
     */
    public int trackIndex = -1;
    /**
     * The muxer takes samples only once started, and release stops it only when this is set.
     */
    public boolean muxerStarted;
    /**
     * PCM frames, one sample per channel, queued so far; every timestamp is derived from it.
     */
    public long framesQueued;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public CodecWriter(String path, EncoderParams params) {
        this.path = path;
        this.params = params;
    }

    @Override
    public final boolean prepare() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    params.sampleRate, params.channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, params.bitRate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // The muxer is only created here, because it cannot start until the encoder reports
            // its output format.
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            // Frees whatever was made before the failure and leaves codec null.
            release();
            return false;
        }
    }

    private long presentationTimeUs() {
        // Example: at 44100 Hz, 22050 queued frames give 22050 × 1000000 / 44100 = 500000 µs;
        // multiplying first keeps the fraction of a second.
        return framesQueued * 1000000L / params.sampleRate;
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        if (codec == null) {
            return;
        }
        // Two bytes per 16-bit sample times channels, so 4 for stereo; a 4096-byte stereo chunk
        // adds 1024 frames.
        int frameBytes = 2 * params.channels;
        int idleTries = 0;
        while (length > 0 && idleTries < MAX_IDLE_TRIES) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            // No input buffer came free within the timeout; draining output lets the codec free
            // one, and the miss counts toward the limit.
            if (index < 0) {
                idleTries++;
                drain(false);
                continue;
            }
            idleTries = 0;
            ByteBuffer input = codec.getInputBuffer(index);
            // clear resets position and limit, so remaining is the whole capacity and larger
            // blocks go out over several buffers.
            input.clear();
            int chunk = Math.min(length, input.remaining());
            input.put(data, offset, chunk);
            // The time is taken before framesQueued grows, so it marks the chunk's first frame.
            codec.queueInputBuffer(index, 0, chunk, presentationTimeUs(), 0);
            framesQueued += chunk / frameBytes;
            offset += chunk;
            length -= chunk;
            drain(false);
        }
        // Reached only after 100 consecutive misses; the bytes not yet queued are lost and the
        // call returns.
        if (length > 0) {
            Log.w(TAG, "encoder took no input, dropped " + length + " bytes");
        }
    }

    /**
     * Moves finished AAC frames to the muxer. Without endOfStream it returns as soon as the codec
     * has nothing ready; with it, it waits (bounded) for the end-of-stream buffer.
     */
    private void drain(boolean endOfStream) {
        int idleTries = 0;
        while (idleTries < MAX_IDLE_TRIES) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // While writing, an empty output ends the drain at once; at end of stream it only
            // counts as an idle try.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                idleTries++;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started only once, since addTrack is refused
                // after start.
                if (!muxerStarted) {
                    trackIndex = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                idleTries = 0;
                ByteBuffer output = codec.getOutputBuffer(index);
                // The codec-config buffer is not written as a sample, because its data reaches the
                // muxer in the format given to addTrack.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && muxerStarted && output != null) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, output, info);
                }
                // Every output buffer goes back to the codec, whether it was written or not.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    @Override
    public final void close() {
        if (codec == null) {
            return;
        }
        try {
            // Makes up to 100 tries to get an input buffer for the empty end-of-stream buffer,
            // draining between tries so one can come free.
            for (int tries = 0; tries < MAX_IDLE_TRIES; tries++) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    codec.queueInputBuffer(index, 0, 0, presentationTimeUs(),
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                }
                drain(false);
            }
            // Writes the remaining frames and waits for end of stream; it runs even if no
            // end-of-stream buffer could be queued.
            drain(true);
        } catch (Exception e) {
            Log.e(TAG, "finishing the file failed", e);
        }
        // Runs after a failed finish too, so the codec and muxer are still freed.
        release();
    }

    private void release() {
        if (codec != null) {
            try {
                // The exception from stop is ignored so that the codec and the muxer are still
                // released.
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            try {
                // A muxer that never received a track was never started, so it is only released.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "muxer stop failed", e);
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
