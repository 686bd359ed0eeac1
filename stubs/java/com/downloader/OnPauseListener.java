// Stands in for the PRDownloader library (not served): told when a download is paused.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
