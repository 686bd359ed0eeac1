// Stands in for PRDownloader's download runnable (library not served): fetches one queued task into its file.
package queue;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import bravinix.DownloadCompleteListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import internal.DownloadError;
import request.DownloadTask;

public final class DownloadRunner implements Runnable {
    private final DownloadTask task;

    public DownloadRunner(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        File target = new File(task.dirPath, task.fileName);
        HttpURLConnection connection = null;
        Object startListener = task.startListener;
        if (startListener != null) {
            mainHandler.post(() -> ((OnStartOrResumeListener) startListener).onStartOrResume());
        }
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setReadTimeout(task.readTimeout);
            connection.setConnectTimeout(task.connectTimeout);
            if (task.userAgent != null) {
                connection.setRequestProperty("User-Agent", task.userAgent);
            }
            if (task.headers != null) {
                for (Map.Entry<String, List<String>> header : task.headers.entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            int responseCode = connection.getResponseCode();
            if (responseCode >= 400) {
                // g_2 kind 13 tells the listener and removes the task from the queue.
                mainHandler.post(new g_2(task, 13, new DownloadError(true, responseCode, null)));
                return;
            }
            // The file is always written from its start and no Range header is sent, so a partial
            // file left on disk is overwritten; PRDownloader instead resumes from the bytes
            // already there.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                long total = connection.getContentLengthLong();
                long done = 0L;
                long reported = 0L;
                // PRDownloader.cancel interrupts this thread; the partial file is then dropped quietly.
                while (!Thread.currentThread().isInterrupted() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    Object progressListener = task.progressListener;
                    // Progress goes to the main thread at most once per 64 KiB received.
                    if (progressListener != null && done - reported >= 65536L) {
                        reported = done;
                        Progress progress = new Progress(done, total);
                        mainHandler.post(() -> ((OnProgressListener) progressListener).onProgress(progress));
                    }
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                target.delete();
                return;
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            mainHandler.post(new g_2(task, 13, new DownloadError(false, 0, e)));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        mainHandler.post(() -> {
            DownloadCompleteListener listener = task.downloadListener;
            task.startListener = null;
            task.downloadListener = null;
            task.progressListener = null;
            task.pauseListener = null;
            task.cancelListener = null;
            DownloadQueue.getInstance().requests.remove(task.downloadId);
            if (listener != null) {
                listener.onDownloadComplete();
            }
        });
    }
}
