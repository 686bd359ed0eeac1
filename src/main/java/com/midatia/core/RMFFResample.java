/*
 * Wraps a native resampler created with frame size 1024, sample format 2 and quality 1. It
 * converts byte buffers between the given rates and channel counts, and the final handle is
 * released only in finalize.
 */
package com.midatia.core;

public class RMFFResample {
    public final long handle;

    public RMFFResample(int srcRate, int dstRate, int srcChannels, int dstChannels) {
        // The arguments follow the native parameter order, which takes destination channels before
        // source channels.
        this.handle = OpenResample(1024, srcRate, 2, dstRate, dstChannels, srcChannels, 1);
    }

    private native void Close(long handle);

    private native int GetOutBufferSize(long handle);

    private native long OpenResample(int frameSize, int srcRate, int sampleFormat, int dstRate, int dstChannels, int srcChannels, int quality);

    private native int Resample(long handle, byte[] input, int offset, int length, byte[] output, int outOffset);

    public final int getOutBufferSize() {
        return GetOutBufferSize(this.handle);
    }

    /**
     * Argument order differs from the native call: the offsets and length come first, then the
     * arrays. Returns 0 without a native call when opening gave handle 0.
     */
    public final int resample(int offset, int length, int outOffset, byte[] input, byte[] output) {
        long current = this.handle;
        if (0 != current) {
            return Resample(current, input, offset, length, output, outOffset);
        }
        return 0;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        long current = this.handle;
        if (0 != current) {
            Close(current);
        }
    }
}
