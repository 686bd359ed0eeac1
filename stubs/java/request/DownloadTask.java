// Stands in for PRDownloader's download request (library not served): one download, its settings and listeners.
package request;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import bravinix.DownloadCompleteListener;
import priority.DownloadPriority;

public final class DownloadTask {
    public String url;
    public String dirPath;
    public String fileName;
    /** Extra request headers, or null. */
    public Map<String, List<String>> headers;
    public DownloadPriority priority;
    public int readTimeout;
    public int connectTimeout;
    /** Sent as User-Agent when not null. */
    public String userAgent;
    /** The caller's start, pause, cancel and progress callbacks; kept until the task ends. */
    public Object startListener;
    public Object pauseListener;
    public Object cancelListener;
    public Object progressListener;
    /** Told when the file is complete; a failure is reported through it on the main thread. */
    public DownloadCompleteListener downloadListener;
    public int downloadId;
    /** 1 once queued. */
    public int status;
    public int sequenceNumber;
    public Future<?> future;
}
