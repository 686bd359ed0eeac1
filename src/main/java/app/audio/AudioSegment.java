/*
 * Plain holder pairing a segment's PcmReader with its source path, display name and start offset.
 */
package app.audio;

import capture.PcmReader;

/**
 * 表示一个音频段
 */
public final class AudioSegment {
    public PcmReader reader;  // 解码器实例
    public String filePath;   // 源文件路径
    public String displayName;
    public long startOffset;

}
