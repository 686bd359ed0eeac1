/*
 * Presents a list of RMPrjStream segments, each a beginPos to endPos window of a file or a silent
 * span, as one continuous stream of 4-byte PCM frames. seekTo maps a global frame offset to a
 * segment index and an in-file position, opening an AudioDecoder there. read then pulls at most
 * 2048 frames from the current segment and calls advanceStream when that segment runs out;
 * advanceStream closes the old decoder and opens the next one at its beginPos. The current segment
 * lives in position and the global offset in bytesRead, and the listener hears about progress
 * after every read and about completion once no segment is left.
 */
package app.audio;

import com.midatia.core.RMPrjStream;

import java.nio.ByteBuffer;

/**
 * 从多个裁剪片段持续读取帧，产出“剪辑后的完整流”，并按文件边界自动切换。
 */
public final class ConcatStreamReader {

    public final RMPrjStream[] streams;
    /**
     * Sum of endPos - beginPos over all segments; for example, segments of 300 and 500 frames give
     * 800.
     */
    public final long totalLength;
    /**
     * Counted in frames: seekTo sets it to the target frame and read adds each frame count.
     */
    public long bytesRead;
    /**
     * position.code is the index into streams of the current segment, and position.expiresAt is
     * the read position inside that segment's file, in the same units as beginPos and endPos.
     */
    public final CachedValue position = new CachedValue(this);
    /**
     * Null while the current segment is silent or its file failed to open; read then outputs zeros
     * for that segment.
     */
    public AudioDecoder currentFile;  // 当前正在读取的文件解码器
    public PlaybackCallback listener;

    /**
     * 构造读取器并定位到起点。
     */
    public ConcatStreamReader(RMPrjStream[] streams) {
        this.streams = streams;

        long total = 0;
        for (RMPrjStream s : streams) {
            total += (s.endPos - s.beginPos);
        }

        this.totalLength = total;
        this.bytesRead = 0;

        // Opens the first segment's decoder and sets position to its beginPos.
        this.seekTo(0);
    }

    /**
     * 读取帧并写入 buffer。
     * <p>
     * 角色：驱动“多段拼接”的读取循环，封装跨段/读失败/完成回调等边界状态的更新。
     * <p>
     * 实现思路：
     * <ul>
     *   <li>从 position 计算当前流段内可读窗口，并对静音流填充零。</li>
     *   <li>对真实流使用解码器读取，并用读取到的样本数同步更新 bytesRead/position。</li>
     *   <li>用 moreData 描述是否仍有数据：读到段尾、无可读数据或读失败时尝试切换到下一段，切换失败即结束。</li>
     * </ul>
     * 参数语义：
     * <ul>
     *   <li>buffer：输出 PCM 缓冲区。</li>
     * </ul>
     * 结果语义：
     * <ul>
     *   <li>返回实际读取到的 PCM 帧数；上层据此决定写出与编码长度。</li>
     * </ul>
     */
    public int read(ByteBuffer buffer) {
        RMPrjStream currentStream = streams[position.code];
        buffer.clear();

        // Frames left in the current segment, capped at 2048; this is zero or negative once
        // position.expiresAt has reached endPos.
        int max = (int) Math.min(currentStream.endPos - position.expiresAt, 2048);   // 一次读最大样本数，写死2048

        int readedSamples = 0;
        if (max <= 0) {
            readedSamples = 0;
        }
        else if (currentFile == null) {
            // 静音段：填充零
            readedSamples = max;
            // Uses 4 bytes per frame with absolute puts, so buffer must hold at least 8192 bytes,
            // and its position stays where clear left it.
            for (int i = 0; i < readedSamples * 4; i++) {
                buffer.put(i, (byte) 0);
            }
            bytesRead += max;
            position.expiresAt += max;
        }
        else {
            // A return of -1 marks a read failure; bytesRead and position move only on a positive
            // count.
            readedSamples = currentFile.read(max, buffer);
            if (readedSamples > 0) {
                bytesRead += readedSamples;
                position.expiresAt += readedSamples;
            }
        }

        boolean moreData;
        if (max != 0 && readedSamples != -1) {
            // 读到当前流段末尾时切换到下一段
            moreData = position.expiresAt < currentStream.endPos || advanceStream();
        }
        else {
            // 无可读数据或读取失败，直接尝试下一段
            moreData = advanceStream();
        }

        // Because every later read finds max at 0 and advanceStream false, onComplete fires again
        // on each read after the last segment is exhausted.
        if (listener != null) {
            listener.onProgress(bytesRead);
            if (!moreData) {
                listener.onComplete();
            }
        }
        return readedSamples;
    }

    /**
     * 将位置跳转到全局偏移 target（以样本为单位）。
     */
    public void seekTo(long target) {
        // Negative targets are ignored, and a target at or past totalLength matches no segment, so
        // it also leaves the state unchanged.
        if (target < 0) {
            return;
        }

        long acc = 0;
        for (int i = 0; i < streams.length; i++) {
            RMPrjStream p = streams[i];
            long len = p.endPos - p.beginPos;
            acc += len;

            if (target < acc) {
                // Maps the global target back into the file. For example, with segment 0 spanning
                // 100..400 and segment 1 spanning 0..500, target 450 reaches acc 800 at i=1,
                // giving 500 - (800 - 450) = 150.
                long offsetInFile = p.endPos - (acc - target);

                if (currentFile != null) {
                    currentFile.close();
                }
                if (p.bMuteFile) {
                    currentFile = null;
                }
                else {
                    currentFile = new AudioDecoder(p.filePath);
                    // A non-silent file whose decoder fails to open is dropped, so that segment
                    // plays as silence for its full length.
                    if (!currentFile.valid) {
                        currentFile = null;
                    }
                    else {
                        currentFile.seek(offsetInFile);
                    }
                }

                // Updated only after the decoder is ready, so bytesRead and position describe the
                // segment that was just opened.
                bytesRead = target;
                position.code = i;
                position.expiresAt = offsetInFile;
                return;
            }
        }
    }

    /**
     * 前进到下一个流段（若存在）。
     * <p>
     * 角色：跨段边界时收敛“段切换/静音段处理/解码器切换”的一致性操作。
     * <p>
     * 内部逻辑说明：
     * <ul>
     *   <li>仅在索引未越界时执行重开解码器并 seek 到段起点；否则返回 false 表示播放结束。</li>
     * </ul>
     */
    public boolean advanceStream() {
        // Unlike seekTo, which can land mid-segment, this always starts the next segment at its
        // beginPos.
        if (position.code + 1 < streams.length) {  // 还有下一个文件

            RMPrjStream nextStream = streams[position.code + 1];
            if (currentFile != null) {
                currentFile.close();
            }
            if (nextStream.bMuteFile) {
                currentFile = null;
            }
            else {
                currentFile = new AudioDecoder(nextStream.filePath);
                if (!currentFile.valid) {
                    currentFile = null;
                }
                else {
                    currentFile.seek(nextStream.beginPos);
                }
            }

            // Index and position move only after the decoder switch, in the same order as seekTo.
            position.code++;
            position.expiresAt = nextStream.beginPos;
            return true;

        }
        else {
            return false;
        }

    }

}
