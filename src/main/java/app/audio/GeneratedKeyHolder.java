/*
 * Wraps one untyped value whose type depends on the constructor used, and doubles as a
 * PlaybackCallback that cancels an EditSession on completion.
 */
package app.audio;

import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import buffers.RingBuffer;
import java.util.Objects;

public final class GeneratedKeyHolder implements PlaybackCallback {
    public Object value;

    // mode 4：按分钟计时的池；mode 5：有序集合；其余不初始化
    public GeneratedKeyHolder(int mode) {
        // Mode 4 stores an okhttp ConnectionPool keeping up to 5 idle connections for 5 minutes,
        // and mode 5 an empty LinkedHashSet; any other mode leaves value null.
        if (mode != 4) {
            if (mode != 5) {
                return;
            }
            value = new LinkedHashSet();
            return;
        }
        TimeUnit unit = TimeUnit.MINUTES;
        Objects.requireNonNull(unit, "timeUnit");
        okhttp3.ConnectionPool keepAlivePool = new okhttp3.ConnectionPool(5, 5, unit);
        value = keepAlivePool;
    }

    public GeneratedKeyHolder() {
        // Empty 16384-byte ring buffer with its own lock and head, tail and count at zero.
        RingBuffer ringBuffer = new RingBuffer();
        ringBuffer.capacity = 16384;
        ringBuffer.lock = new ReentrantLock();
        ringBuffer.head = 0;
        ringBuffer.tail = 0;
        ringBuffer.count = 0;
        ringBuffer.data = new byte[ringBuffer.capacity];
        value = ringBuffer;
    }

    public GeneratedKeyHolder(Object value) {
        this.value = value;
    }

    public void setGeneratedKey(Long generatedKey) throws SQLException {
        // Only a null value can be set; a second call throws, with both keys in the message.
        if ((Number) value != null) {
            throw new SQLException("generated key has already been set to " + ((Number) value) + ", now set to " + generatedKey);
        }
        value = generatedKey;
    }

    @Override
    public void onProgress(long bytes) {
    }

    @Override
    public void onComplete() {
        // value must hold an EditSession here, so this role needs the Object constructor.
        EditSession session = (EditSession) value;
        session.cancelled = true;
    }
}
