// Stands in for PRDownloader's download error (library not served): why a download failed.
package internal;

public final class DownloadError {
    /** True when the server answered with an error status, false for a connection or file failure. */
    public final boolean serverError;
    /** The server's status code, or 0 when none was received. */
    public final int responseCode;
    public final Throwable cause;

    public DownloadError(boolean serverError, int responseCode, Throwable cause) {
        this.serverError = serverError;
        this.responseCode = responseCode;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "DownloadError{serverError=" + serverError + ", responseCode=" + responseCode + ", cause=" + cause + "}";
    }
}
