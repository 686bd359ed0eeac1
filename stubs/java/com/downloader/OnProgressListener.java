// Stands in for the PRDownloader library (not served): told, on the main thread, how far a download has got.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
