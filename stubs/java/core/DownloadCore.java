// Stands in for PRDownloader's core (library not served): the threads downloads run on.
package core;

import java.util.concurrent.ExecutorService;

public final class DownloadCore {
    private static final DownloadCore INSTANCE = new DownloadCore();

    public final Executors executors = new Executors();

    private DownloadCore() {
    }

    public static DownloadCore getInstance() {
        return INSTANCE;
    }

    /**
     * Tasks here start first in, first out on a plain pool; PRDownloader's executor orders them by
     * priority.
     */
    public static final class Executors {
        /** Runs up to as many downloads at once as there are processors. */
        public final ExecutorService downloadExecutor =
                java.util.concurrent.Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors()));
    }
}
