/*
 * open returns a native handle that callers pass to write and close; none of the three methods
 * reads or stores the handle field.
 */
package com.midatia.core;

/**
 * 将pcm数据写入wav文件
 */
public class RMWavFileWriter {
    public long handle;

    public native long open(String filePath, int sampleRate);

    public native int write(long handle, byte[] data, int offset, int length);

    public native void close(long handle);
}
