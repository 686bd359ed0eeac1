/*
 * Wraps a native encoder handle opened with input rate, channels, output rate and bit rate, with
 * quality fixed at 5. encode returns 0 once the handle is 0.
 */
package com.midatia.core;

public class RMLAME {
    public long handle = 0;

    private static native void close(long handle);

    private static native int encodeInterval(long handle, byte[] pcm, int offset, int length, byte[] output);

    private static native long open(int sampleRate, int channels, int outSampleRate, int bitRate, int quality);

    public final void release() {
        // Calls close even when the handle is already 0, then zeroes it so encode stops reaching
        // native code.
        close(this.handle);
        this.handle = 0L;
    }

    public final int encode(byte[] pcm, int offset, int length, byte[] output) {
        long current = this.handle;
        if (current == 0) {
            return 0;
        }
        return encodeInterval(current, pcm, offset, length, output);
    }

    public RMLAME(int sampleRate, int channels, int outSampleRate, int bitRate) {
        // The fifth argument, quality, is always 5.
        this.handle = open(sampleRate, channels, outSampleRate, bitRate, 5);
    }
}
