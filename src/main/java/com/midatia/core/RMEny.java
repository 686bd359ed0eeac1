/*
 * Wraps a native file handle opened from a path and a mode, and exposes read, write and
 * sample-rate calls on it, with handle 0 meaning closed. close and finalize each release a nonzero
 * handle and then zero it, so a second release does nothing.
 */
package com.midatia.core;

public class RMEny {
    public long handle;

    public RMEny(String path, int mode) {
        this.handle = OpenEnyFile(path, mode);
    }

    private native void CloseEnyfile(long handle);

    private native long OpenEnyFile(String path, int mode);

    private native int ReadEnyData(long handle, byte[] buffer, int size, long offset, double rate);

    private native long WriteEnyData(long handle, byte[] data, int offset, int length, int sampleWidth, int channels);

    private native void WriteSampleRate(long handle, int sampleRate);

    public final void close() {
        long current = this.handle;
        // Skips the native call when the handle is already 0, which guards against a double close.
        if (0 != current) {
            CloseEnyfile(current);
            this.handle = 0L;
        }
    }

    public final int read(byte[] buffer, int size, long offset, double rate) {
        return ReadEnyData(this.handle, buffer, size, offset, rate);
    }

    public final void write(byte[] data, int offset, int length, int channels) {
        // Always passes 2 as the sample width and discards the native call's long result.
        WriteEnyData(this.handle, data, offset, length, 2, channels);
    }

    public final void applySampleRate() {
        // Always writes 44100, whatever rate the data has.
        WriteSampleRate(this.handle, 44100);
    }

    @Override
    public final void finalize() {
        long current = this.handle;
        if (0 != current) {
            CloseEnyfile(current);
            this.handle = 0L;
        }
    }
}
