package format;

import java.util.Locale;

/**
 * Turns sample positions (44100 per second) and durations into the time texts of the editor.
 */
public final class TimeFormatter {

    /**
     * Formats a sample position as "mm:ss", with "hh:" in front when withHours is set and
     * ".cc" (hundredths of a second) behind when withFraction is set.
     */
    public static String formatTime(long samples, boolean withHours, boolean withFraction) {
        // Negative positions show as zero.
        if (samples < 0L) {
            samples = 0L;
        }
        // Truncates rather than rounds. Example: 66150 samples give 150 hundredths, shown as
        // "00:01.50".
        long hundredths = samples * 100L / 44100L;
        long totalSeconds = hundredths / 100L;
        long seconds = totalSeconds % 60L;
        // Without hours, minutes go past 59: 3700 s shows as "61:40".
        long minutes = withHours ? totalSeconds / 60L % 60L : totalSeconds / 60L;
        String text = withHours
                ? String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600L, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        if (withFraction) {
            text = text + String.format(Locale.US, ".%02d", hundredths % 100L);
        }
        return text;
    }

    /** Formats a duration in milliseconds as "hh:mm:ss". */
    public static String formatDuration(long ms) {
        // Example: 1500 ms gives 66150 samples, shown as "00:00:01".
        return formatTime(ms * 44100L / 1000L, true, false);
    }
}
