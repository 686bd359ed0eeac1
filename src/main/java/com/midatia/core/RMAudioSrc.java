/*
 * Public holder that pairs an audio file path and a mark name with a short channel value and a
 * long sample rate, all set by the constructor.
 */
package com.midatia.core;

public class RMAudioSrc {
    public String filePath;
    public String markName;
    public short sChannel;
    public long nSampleRate = 0;

    public RMAudioSrc(String filePath, String markName, short sChannel, long nSampleRate) {
        this.filePath = filePath;
        this.markName = markName;
        this.sChannel = sChannel;
        this.nSampleRate = nSampleRate;
    }
}
