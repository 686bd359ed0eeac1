/*
 * Keeps a native noise-reduction object for the life of the Java object: the constructor creates
 * it, and Process and Delete take its address.
 */
package com.midatia.core;

public class RMRNNNR {
    /**
     * @param sampleRate 采样率
     */
    public native long Create(int sampleRate);

    public native void Delete(long address);

    /**
     * @param input  原始输入音频的buffer
     * @param output 输出buffer
     */
    public native int Process(long address, byte[] input, int anAnaReadBytesInOffset, int anInBuffSize,
                              byte[] output, int anAnaWriteBytesOutOffset, int anOutBuffSize);


    public RMRNNNR() {
        // The sample rate is fixed at 44100 here.
        ptr = Create(44100);
    }

    // Native降噪对象的句柄，Delete和Process都需要它
    public final long ptr;
}
