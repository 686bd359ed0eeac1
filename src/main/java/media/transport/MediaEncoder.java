/*
 * Moves decoded audio from a ConcatStreamReader through an 81920-byte ring buffer to readers, and
 * reports position and end of stream to a TransportListener. Producers append with writeWhenSpace,
 * which polls every 10 ms until there is room, while readSamples drains whole 4-byte frames
 * through drainTo. bufferLock guards every access to ringBuffer. seek and setStreams both reset
 * eof, opened, retryCount and endNotified. seek also empties the buffer and flushes the filter
 * while holding sourceLock, and raises seeking so that waiting writers give up.
 */
package media.transport;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrjStream;

import app.audio.AudioDecoder;
import app.audio.ConcatStreamReader;
import app.ui.action.ActionHandler;
import app.ui.action.TaskRunner;

import java.nio.ByteBuffer;

/**
 * 跨拼接流传输引擎。
 * <ul>
 *   <li>通过 ConcatStreamReader 管理多段音频的拼接流</li>
 *   <li>用环形缓冲区（ringBuffer）暂存解码后的数据</li>
 *   <li>追踪播放位置，用于 seek 和位置回调</li>
 * </ul>
 *
 * @see AudioDecoder
 * @see ConcatStreamReader
 * @see TransportListener
 */
public final class MediaEncoder {

    // =====================================================================
    // 常量
    // =====================================================================

    /** 环形缓冲区大小（字节）。 */
    private static final int BUFFER_SIZE = 81920;

    /** 临时缓冲区大小（字节）。 */
    private static final int CHUNK_SIZE = 8192;

    /** retryCount 的初始值。 */
    private static final int MAX_RETRY = 4;

    // =====================================================================
    // 字段
    // =====================================================================

    /**
     * 变速滤镜，seek 时被清空。
     */
    public final RMFilter filter;

    /**
     * 拼接流读取器。没有可用音频段时为 null。
     */
    public ConcatStreamReader source;

    /**
     * 传输监听器，用于回调位置变化和流结束事件。可为 null。
     */
    public TransportListener listener;

    /**
     * 播放位置，seek 时设置。
     */
    public long position;

    /**
     * 是否已开始读取。
     */
    public boolean started = false;

    /**
     * 是否已停止。为 true 时 {@link #writeWhenSpace} 不再等待。
     */
    public boolean stopped = false;

    /**
     * 是否正在 seek。为 true 时 {@link #writeWhenSpace} 不再等待。
     */
    public boolean seeking = false;

    /**
     * 文件流是否已读到末尾。
     * eof=true 后 {@code readSamples} 仍然先读缓冲区直到空。
     */
    public boolean eof = false;

    /**
     * 拼接流是否已打开；seek 和切换拼接流时重置。
     */
    public boolean opened = false;

    /**
     * 计数器；seek 和切换拼接流时重置为 MAX_RETRY。
     */
    public int retryCount = MAX_RETRY;

    /**
     * 是否已通知流结束事件（避免重复通知）。
     * seek 和切换拼接流时重置为 false。
     */
    public boolean endNotified = false;

    /**
     * 环形采样缓冲区。
     */
    public final ByteBuffer ringBuffer;

    /**
     * 临时缓冲区。
     */
    public final ByteBuffer scratchBuffer;

    /**
     * 缓冲区锁，保护 ringBuffer 的并发读写。
     */
    public final java.util.concurrent.locks.ReentrantLock bufferLock = new java.util.concurrent.locks.ReentrantLock();

    /**
     * 拼接流源的访问锁，seek 期间持有。
     */
    public final java.util.concurrent.locks.ReentrantLock sourceLock = new java.util.concurrent.locks.ReentrantLock();

    /**
     * 与本编码器关联的任务处理器。
     */
    public final TaskRunner handler;

    /** 工作线程引用。 */
    public Thread worker;

    // =====================================================================
    // 构造和初始化
    // =====================================================================

    /**
     * 构造拼接流编码器。
     *
     * @param filter  变速滤镜
     * @param streams 拼接流列表
     */
    public MediaEncoder(RMFilter filter, RMPrjStream[] streams) {
        // 创建后未被使用
        new java.util.concurrent.locks.ReentrantLock();
        this.handler = new TaskRunner(25, this);
        this.filter = filter;
        // setStreams touches neither buffer, so it can run before they are allocated below.
        setStreams(streams);
        this.ringBuffer = ByteBuffer.allocate(BUFFER_SIZE);
        this.scratchBuffer = ByteBuffer.allocate(CHUNK_SIZE);
    }

    /**
     * 等待环形缓冲区至少有 bytesNeeded 字节空间后写入数据；
     * 停止或 seek 时放弃写入。
     */
    public static void writeWhenSpace(MediaEncoder encoder, ByteBuffer data, int bytesNeeded) {
        // Between calls the ring buffer stays in write mode: position counts the bytes held, and
        // remaining() is the free space. With 30000 of 81920 bytes held, 51920 are free.
        ByteBuffer buffer = encoder.ringBuffer;
        java.util.concurrent.locks.ReentrantLock lock = encoder.bufferLock;
        while (true) {
            lock.lock();
            try {
                int available = buffer.remaining();
                // This writes all of data, not just bytesNeeded bytes. bytesNeeded must be at
                // least data.remaining(), or put throws BufferOverflowException.
                if (available >= bytesNeeded) {
                    buffer.put(data);
                    return;
                }
            } finally {
                // The lock is released before the flags are checked and before sleeping, so
                // readers can drain in the meantime and make room.
                lock.unlock();
            }
            // Once stop or seek is signalled, the write is abandoned and data is dropped. During a
            // seek this keeps stale audio out of the freshly cleared buffer.
            if (encoder.stopped || encoder.seeking) return;
            // Polls at 10 ms intervals. An interrupt only ends the current sleep early, and the
            // loop keeps waiting.
            try { Thread.sleep(10); } catch (InterruptedException ignored) {}
        }
    }

    // =====================================================================
    // 传输控制操作
    // =====================================================================

    /**
     * 从环形缓冲区复制数据到目标缓冲区。
     *
     * @param numBytes 最多复制的字节数
     * @param dest     目标 ByteBuffer
     * @return 实际复制的字节数（可能少于请求数，因为缓冲区空）
     */
    public final int drainTo(int numBytes, ByteBuffer dest) {
        ByteBuffer buf = ringBuffer;
        java.util.concurrent.locks.ReentrantLock lock = bufferLock;
        lock.lock();
        try {
            // In write mode, position is the number of buffered bytes. Asking for 100 bytes while
            // 60 are held drains 60.
            int remaining = buf.position();
            int toDrain = Math.min(numBytes, remaining);

            // flip exposes the held bytes from the start, and compact then moves the unread rest
            // to the front and restores write mode. The oldest bytes therefore always leave first.
            buf.flip();
            for (int i = 0; i < toDrain; i++) {
                // dest must have at least toDrain bytes free.
                dest.put(buf.get());
            }
            buf.compact();

            // The count is in bytes; readSamples divides it by 4 to get frames.
            return toDrain;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 从缓冲区读取采样数据到输出缓冲区。
     *
     * @param frames       请求的采样帧数
     * @param outputBuffer 输出缓冲区
     * @return 实际读取的帧数
     */
    public final int readSamples(int frames, ByteBuffer outputBuffer) {
        // clear resets position to 0, so the output holds only this call's data, starting at index
        // 0.
        outputBuffer.clear();

        boolean atEof;
        boolean drained = false;
        int totalDrained = 0;
        try {
            // 请求的字节数，每帧 4 字节
            int totalBytesRequested = frames * 4;

            // --- 步骤 1: 读缓冲区 ---
            int available;
            // A request of 512 frames asks for 2048 bytes. The buffered amount read here is only a
            // snapshot: bytes that writers add after the unlock wait for the next call.
            java.util.concurrent.locks.ReentrantLock lock = bufferLock;
            lock.lock();
            try {
                available = ringBuffer.position();
            } finally {
                lock.unlock();
            }

            // eof is read once here, so every later branch decides on the same value even if a
            // writer sets it meanwhile.
            atEof = eof;
            // 流结束且缓冲区空时不读取
            if (!(atEof && available == 0)) {
                // Partial reads happen only at EOF. With 1000 bytes held and 2048 requested,
                // nothing is drained and 0 is returned unless eof is set. With eof set, all 1000
                // bytes, which is 250 frames, come out.
                if (totalBytesRequested <= available) {
                    // 请求量 <= 可用：一次读完
                    totalDrained = drainTo(totalBytesRequested, outputBuffer) / 4;
                    drained = true;
                } else if (atEof && available > 0) {
                    // EOF 但缓冲区仍有数据
                    totalDrained = drainTo(available, outputBuffer) / 4;
                    // At EOF every held byte is drained even when the count is not a multiple of
                    // 4. The division drops the leftover 1 to 3 bytes from the frame count.
                    drained = true;
                }
            }
        } catch (Throwable t) {
            // On failure, the end-of-stream notice is still sent once if the stream had ended, and
            // then the exception propagates.
            if (eof && !endNotified) {
                TransportListener cb = listener;
                if (cb != null) {
                    cb.onEndOfStream(this);
                }
                endNotified = true;
            }
            throw t;
        }

        // Reached when eof is not set and too little is buffered, or when eof is set and the
        // buffer is empty. Only the second case notifies.
        if (!drained) {
            // 未读取数据：流已结束时通知一次
            if (atEof && !endNotified) {
                TransportListener cb = listener;
                if (cb != null) {
                    cb.onEndOfStream(this);
                }
                endNotified = true;
            }
            return 0;
        }

        // 通知位置变化
        if (totalDrained > 0) {
            // The reported value is position minus 2048 divided by stretch, floored at 0. With
            // position 10000 and stretch 2.0, it is 10000 - 1024 = 8976.
            long adjustedPos = Math.max(0L, position - (int) (2048.0 / filter.stretch));
            TransportListener cb = listener;
            if (cb != null) {
                cb.onPositionChanged(this, adjustedPos);
            }
        } else if (totalDrained == 0 && eof && !endNotified) {
            // Draining zero frames at EOF also counts as the end. This happens with a request for
            // 0 frames, or with only 1 to 3 bytes left.
            TransportListener cb = listener;
            if (cb != null) {
                cb.onEndOfStream(this);
            }
            endNotified = true;
        }

        // The result is in frames, not bytes.
        return totalDrained;
    }

    // =====================================================================
    // seek — 定位到指定播放位置
    // =====================================================================

    /**
     * 定位到指定播放位置。
     * <ol>
     *   <li>设置 seeking=true，阻止写入</li>
     *   <li>调用 ConcatStreamReader 定位</li>
     *   <li>重置状态并清空缓冲区</li>
     *   <li>清空变速滤镜</li>
     *   <li>设置 seeking=false</li>
     * </ol>
     * 没有拼接流时只切换 seeking 标志。
     *
     * @param pos 目标位置
     */
    public final void seek(long pos) {
        // 设置 seeking 标志，阻止写入
        seeking = true;
        // seeking is raised before this lock is taken. A writer polling in writeWhenSpace then
        // abandons its chunk instead of writing pre-seek audio into a buffer that is about to be
        // cleared.
        java.util.concurrent.locks.ReentrantLock lock = sourceLock;
        lock.lock();
        try {
            ConcatStreamReader current = source;
            // With no reader nothing is reset: position, the buffer and the filter keep their
            // values, and only the seeking flag toggles.
            if (current != null) {
                // 调用 ConcatStreamReader 定位
                current.seekTo(pos);
                // 重置状态
                eof = false;
                retryCount = MAX_RETRY;
                opened = false;
                endNotified = false;
                // position is the base from which readSamples derives the position it reports.
                position = pos;
                // 清空采样缓冲区,防止旧数据
                bufferLock.lock();
                try {
                    // bufferLock is taken while sourceLock is held, so the lock order on this path
                    // is sourceLock first, then bufferLock.
                    ringBuffer.clear();
                } finally {
                    bufferLock.unlock();
                }
                // 清除滤镜的内部状态
                filter.flush();
            }
        } finally {
            // seeking is cleared in finally, so a seekTo that throws does not leave writers
            // refusing data for good.
            lock.unlock();
            // 恢复写入
            seeking = false;
        }
    }

    // =====================================================================
    // setStreams — 切换拼接流
    // =====================================================================

    /**
     * 切换拼接流列表：关闭旧流，创建新流并重置状态。
     * 新流没有可用长度时 {@link #source} 置为 null。
     *
     * @param streams 拼接流列表
     */
    public final void setStreams(RMPrjStream[] streams) {
        // 关闭旧流
        ConcatStreamReader old = source;
        // Only the old reader's currentFile decoder is closed before the reader is replaced.
        if (old != null) {
            AudioDecoder d = old.currentFile;
            if (d != null) {
                d.close();
            }
        }
        // 创建新 ConcatStreamReader
        source = new ConcatStreamReader(streams);
        // A total length of 0 or less means no usable audio. The new decoder is closed, source
        // becomes null and the state flags stay as they were, so a later seek only toggles
        // seeking.
        if (source.totalLength <= 0) {
            // 没有可用音频段，关闭并丢弃
            AudioDecoder d = source.currentFile;
            if (d != null) {
                d.close();
            }
            source = null;
            return;
        }
        // 重置状态
        eof = false;
        retryCount = MAX_RETRY;
        opened = false;
        endNotified = false;
        // 设置拼接流的回调
        source.listener = new ActionHandler(this);
    }
}
