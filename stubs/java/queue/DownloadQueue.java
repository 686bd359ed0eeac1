// Stands in for PRDownloader's request queue (library not served): the downloads in progress by id.
package queue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import request.DownloadTask;

public final class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();

    /** Download id to the task; a task leaves the map when it completes or fails. */
    public final Map<Integer, DownloadTask> requests = new ConcurrentHashMap<>();
    /** Gives each queued task its sequence number. */
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }
}
