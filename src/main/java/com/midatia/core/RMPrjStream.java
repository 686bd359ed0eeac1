/*
 * Holds one audio segment of a project: its file path, whether it is a mute file, its begin and
 * end positions and its total sample count.
 */
package com.midatia.core;

public class RMPrjStream
{
    public RMPrjStream(String filePath, boolean MuteFile, long beginPos, long endPos, long sampleCount)
    {
        this.filePath = filePath;
        this.bMuteFile = MuteFile;
        this.beginPos = beginPos;
        this.endPos = endPos;
        this.totalSample = sampleCount;
    }

    public String filePath;
    public Boolean bMuteFile;
    public long beginPos;
    public long endPos;
    public long totalSample;
}
