// Stands in for PRDownloader's priority (library not served): the order in which queued downloads start.
package priority;

public enum DownloadPriority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
