// Stands in for PRDownloader's shared settings holder (library not served): timeouts in ms, 0 until set.
package queue;

public final class DownloadSettings {
    public static final DownloadSettings instance = new DownloadSettings();

    /**
     * A 0 here means HttpURLConnection waits without limit; PRDownloader starts both timeouts at
     * 20 seconds.
     */
    public int readTimeout;
    public int connectTimeout;

    private DownloadSettings() {
    }
}
