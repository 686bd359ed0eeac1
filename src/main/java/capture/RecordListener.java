package capture;

/**
 * Receives what a PcmReader records, on its recording thread.
 */
public interface RecordListener {

    /** A block of recorded 16-bit stereo samples; length is in bytes. */
    void onAudioData(byte[] data, int length);

    /** Total frames recorded so far. */
    void onProgress(long frames);
}
