// Stands in for the PRDownloader library (not served): told when a download is cancelled.
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
