package progress;

/**
 * One progress report: done units out of total. Sent as the obj of message 1 to the progress
 * handler (UpdateHandler type 3), which turns it into a percentage.
 */
public final class ProgressInfo {
    public final long done;
    public final long total;

    /**
     * Both fields are final, so a report posted to another thread stays unchanged.
     */
    public ProgressInfo(long done, long total) {
        this.done = done;
        this.total = total;
    }
}
