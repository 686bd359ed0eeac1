/*
 * Bundles a main-looper Handler, a concurrent queue of ShortPair values that different threads can
 * add to and drain without locking, and a TaskRunner built from code 29 and this object.
 */
package app.albetia;

import android.os.Handler;
import android.os.Looper;

import app.ui.action.TaskRunner;

import java.util.concurrent.ConcurrentLinkedQueue;

/** 持有主线程 Handler 与峰值队列 */
public final class MainThreadDispatcher {

    public final PeakListener listener;
    public final int intervalMs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConcurrentLinkedQueue<ShortPair> pending = new ConcurrentLinkedQueue<>();
    public boolean active = false;

    public final TaskRunner ticker = new TaskRunner(29, this);

    public MainThreadDispatcher(PeakListener listener) {
        this.listener = listener;
        // The interval is always 33 ms, whatever listener is passed.
        this.intervalMs = 33;
    }
}
