package recorderui;

/**
 * Level history of the recorder: one peak (0..1) per frameLength frames of 16-bit interleaved PCM
 * with channelCount channels, kept in a ring; snapshot copies out the newest points.
 */
public final class WaveformData {
    private final float[] points = new float[4096];
    private int count;
    private int head;
    private float peak;
    /** Frames that make one point, and the channels of the PCM pushed. */
    public int frameLength = 1152;
    public int channelCount = 2;
    /** Frames gathered towards the current point, and the frames it needs. */
    public int writePos;
    public int frameCapacity = 1152;

    public synchronized void reset() {
        count = 0;
        head = 0;
        peak = 0;
        writePos = 0;
    }

    /** Adds length bytes of PCM; returns the peak of the block (the level). */
    public synchronized float push(byte[] data, int length) {
        // Bytes that do not make a whole frame are dropped: 4099 bytes of stereo give 1024 frames.
        int frames = length / (2 * channelCount);
        float level = 0;
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channelCount; c++) {
                int at = (i * channelCount + c) * 2;
                // Little-endian 16-bit sample; the cast keeps the sign, so -32768 gives exactly
                // 1.0.
                float v = Math.abs((short) (data[at + 1] << 8 | data[at] & 0xff)) / 32768f;
                if (v > peak) peak = v;
                if (v > level) level = v;
            }
            // A block may close several points; an unfinished point carries over to the next push.
            if (++writePos >= frameCapacity) {
                points[head] = peak;
                head = (head + 1) % points.length;
                // Once 4096 points are held, the oldest is overwritten and count stays at 4096.
                count = Math.min(count + 1, points.length);
                peak = 0;
                writePos = 0;
            }
        }
        return level;
    }

    /** Copies up to max newest points, oldest first, into out; returns how many. */
    public synchronized int snapshot(int max, float[] out) {
        int n = Math.min(Math.min(max, count), out.length);
        for (int i = 0; i < n; i++) {
            // Adding points.length keeps the index non-negative: head 2 and n 5 make the first
            // index 4093.
            out[i] = points[(head - n + i + points.length) % points.length];
        }
        return n;
    }
}
