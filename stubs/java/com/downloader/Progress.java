// Stands in for the PRDownloader library (not served): bytes received so far and the total the server announced.
package com.downloader;

public final class Progress {
    public final long currentBytes;
    /** The Content-Length of the response, or -1 when the server gave none. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
