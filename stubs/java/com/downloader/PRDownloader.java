// Stands in for the PRDownloader library (not served): the process-wide downloader set up once with a context and settings.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import queue.DownloadQueue;
import request.DownloadTask;

public final class PRDownloader {
    private static Context appContext;
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    /** Keeps the application context and the settings every later download uses. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = downloaderConfig;
    }

    public static Context getContext() {
        return appContext;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    /**
     * Cancels the queued or running download with this id: its thread is interrupted (the runner
     * then deletes the partial file), its listeners are dropped and its cancel listener is told on
     * the main thread. An unknown or finished id is ignored.
     */
    public static void cancel(int downloadId) {
        DownloadTask task = DownloadQueue.getInstance().requests.remove(downloadId);
        if (task == null) {
            return;
        }
        Object cancelListener = task.cancelListener;
        task.startListener = null;
        task.downloadListener = null;
        task.progressListener = null;
        task.pauseListener = null;
        task.cancelListener = null;
        if (task.future != null) {
            task.future.cancel(true);
        }
        if (cancelListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> ((OnCancelListener) cancelListener).onCancel());
        }
    }
}
