/*
 * Scans interleaved stereo 16-bit little-endian PCM, keeping the largest absolute sample per
 * channel. Every 1470 frames it sends both peaks to the listener and resets them; the counter and
 * maxima carry across processBuffer calls, so one block can span several buffers.
 */
package app.albetia;

/** Analyze PCM frames and emit downsampled peak values for the VU meter */
public final class PeakMeter {

    public final PeakListener listener;
    public long sampleCount = 0;
    public short maxLeft = 0;
    public short maxRight = 0;

    public PeakMeter(PeakListener listener) {
        this.listener = listener;
    }

    public final void processBuffer(byte[] pcm, int offset, int length) {
        // 解析交错 16-bit PCM（s16le）
        int bytesPerFrame = 4; // 2 通道 * 2 字节
        int frames = length / bytesPerFrame;

        for (int i = 0; i < frames; i++) {
            int idxByte = offset + i * bytesPerFrame;
            // The high byte keeps its sign and the low byte is masked: bytes 0x10, 0xFF give -256
            // | 0x10 = -240, so the level is 240.
            short l = (short) Math.abs((pcm[idxByte + 1] << 8) | (pcm[idxByte] & 0xFF));
            if (l > maxLeft) maxLeft = l;
            short r = (short) Math.abs((pcm[idxByte + 3] << 8) | (pcm[idxByte + 2] & 0xFF));
            if (r > maxRight) maxRight = r;

            sampleCount++;

            // 每 1470 帧上报一次峰值并重置
            if (sampleCount >= 1470) {
                if (listener != null) listener.onPeakLevels(maxLeft, maxRight);
                sampleCount = 0;
                maxLeft = 0;
                maxRight = 0;
            }
        }
    }
}
