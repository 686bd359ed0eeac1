package buffers;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Byte ring buffer state: data is read at head and written at tail, count bytes are queued, and
 * lock guards the positions while a reader and a writer share it.
 */
public final class RingBuffer {
    public int capacity;
    public ReentrantLock lock;
    public int head;
    public int tail;
    /**
     * Tells a full buffer from an empty one when head equals tail.
     */
    public int count;
    public byte[] data;
}
