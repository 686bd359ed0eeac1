package capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.ui.action.TaskRunner;

import backend.AudioSink;

import com.midatia.core.RMEny;

import encoder.EncoderParams;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Records 44.1 kHz 16-bit stereo from the microphone on its own thread (TaskRunner 22).
 * Standalone, it writes the file itself through sink (encoding 1 AAC, 2 WAV, 3 MP3, 4 FLAC).
 * Inside the editor the engine writes the file. Either way the reader builds the waveform file
 * (path + ".wfm"), which the track view reads while recording goes on.
 */
public final class PcmReader {
    public final String path;
    public final int encoding;
    public final AudioRecord recorder;
    public final int bufferSize;
    public AudioSink sink;
    public RMEny effect;
    public ReentrantLock effectLock;
    public RecordListener listener;
    /** Channel handling: 1 stereo as recorded, 2 left copied to right, 3 right copied to left. */
    public int mode = 1;
    public float gain = 1.0F;
    public int latency;
    public long frameCount;
    /** 1 idle, 2 recording, 3 paused. */
    public int state = 1;
    /**
     * Volatile because the recording thread reads these flags while other threads set them.
     */
    public volatile boolean paused;
    public volatile boolean stopRequested;
    public volatile boolean finished = true;
    public Thread thread;

    public PcmReader(String path, int encoding, boolean inEditor) {
        this.path = path;
        this.encoding = encoding;
        int minSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Reads of 4096 bytes (1024 frames), which fit whole in the editor's 16384-byte monitor
        // ring; the recorder's own buffer holds at least its minimum.
        this.bufferSize = 4096;
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(4096, minSize) / 4 * 4 * 2);
        // The waveform file (path + ".wfm") goes with every recording.
        effect = new RMEny(path + ".wfm", 2);
        effect.applySampleRate();
        if (inEditor) {
            effectLock = new ReentrantLock();
        } else {
            EncoderParams params = new EncoderParams();
            params.sampleRate = 44100;
            params.channels = 2;
            params.bitRate = 256000;
            sink = new AudioSink(path, params, encoding, null);
            sink.prepare();
        }
    }

    /** Starts recording, or resumes it when paused. */
    public final void start() {
        // Resuming only clears paused; the running thread carries on and frameCount is kept.
        if (state == 3) {
            paused = false;
            state = 2;
            return;
        }
        // Already recording, so no second thread is started.
        if (state == 2) {
            return;
        }
        stopRequested = false;
        paused = false;
        // The count restarts only on a fresh start.
        frameCount = 0L;
        state = 2;
        thread = new Thread(new TaskRunner(22, this));
        thread.start();
    }

    /** Ends recording and waits until the recording thread has closed its files. */
    public final void stop() {
        stopRequested = true;
        paused = false;
        Thread current = thread;
        if (current != null) {
            try {
                // Waits at most 3 s; after that the state is reset even if the thread is still
                // running.
                current.join(3000L);
            } catch (InterruptedException ignored) {
                // Puts the interrupt flag back so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
        state = 1;
        recorder.release();
    }
}
