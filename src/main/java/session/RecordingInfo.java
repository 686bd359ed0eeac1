package session;

/** The file of one recording: path, type (extension), uuid, display name and duration in ms. */
public final class RecordingInfo {
    public String filePath;
    public String fileType;
    public String uuid;
    public String fileName;
    /**
     * Duration is in milliseconds, unlike the session's frame count.
     */
    public long duration;
}
