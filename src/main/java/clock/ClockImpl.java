/*
 * Clock whose type picks the time base: 0 returns elapsedRealtime, milliseconds since boot, and
 * any other value returns wall-clock epoch milliseconds.
 */
package clock;

import android.os.SystemClock;

public final class ClockImpl implements Clock {
    public final int clockType;

    public ClockImpl(int clockType) {
        this.clockType = clockType;
    }

    @Override
    public final long currentTime() {
        switch (this.clockType) {
            case 0:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}
