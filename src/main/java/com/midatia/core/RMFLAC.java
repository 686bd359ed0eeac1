/*
 * Declares public native open, write and close calls; none of the shown code assigns the handle
 * field.
 */
package com.midatia.core;

public class RMFLAC {
    public long handle;

    public native void close(long handle);

    public native long open(String path, int sampleRate, int channels);

    public native int write(long handle, byte[] data, int offset, int length);
}
