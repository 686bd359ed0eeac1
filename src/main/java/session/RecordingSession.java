package session;

import android.os.Handler;

import capture.PcmReader;
import recorderui.WaveformData;

/**
 * State of the recorder: 1 idle, 2 recording, 3 paused; the reader recording the file, the
 * frames recorded so far (sampleCount, at 44.1 kHz), the level history drawn by the waveform
 * view, and the handler of the recorder screen that refreshes time and waveform.
 */
public final class RecordingSession {
    /**
     * 1 idle, 2 recording, 3 paused; a new session starts idle.
     */
    public int state = 1;
    public final WaveformData waveform = new WaveformData();
    /**
     * Volatile, so a write by one thread is seen by others without locking.
     */
    public volatile long sampleCount;
    public volatile long position;
    public PcmReader reader;
    public RecordingInfo info;
    public volatile Handler handler;
}
