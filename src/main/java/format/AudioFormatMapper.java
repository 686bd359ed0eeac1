package format;

/**
 * The audio format (1 aac, 2 mp3, 3 wav, 4 flac) and export quality (1 high, 2 medium, 3 low)
 * settings are kept as numbers starting at 1 and stored in the preferences by name.
 */
public final class AudioFormatMapper {
    /**
     * The order defines the numbers: a value is its position plus 1. Reordering changes the
     * meaning of stored numbers.
     */
    public static final String[] FORMAT_NAMES = {"aac", "mp3", "wav", "flac"};
    public static final String[] QUALITY_NAMES = {"high", "medium", "low"};

    /** Position of a setting in its list, counted from 0 (format 1 gives 0). */
    public static int toFormatIndex(int value) {
        return value - 1;
    }

    /** Name of a format, which is also the file extension it is saved with. */
    public static String formatName(int format) {
        // Valid for 1 to 4; other values throw ArrayIndexOutOfBoundsException.
        return FORMAT_NAMES[format - 1];
    }

    /** Format stored under the given name; an unknown name gives aac. */
    public static int formatFromName(String name) {
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            // The match ignores case, so "MP3" gives 2. A null name matches nothing and gives 1.
            if (FORMAT_NAMES[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        return 1;
    }

    public static String qualityName(int quality) {
        // Valid for 1 to 3; other values throw.
        return QUALITY_NAMES[quality - 1];
    }

    /** Quality stored under the given name; an unknown name gives high. */
    public static int qualityFromName(String name) {
        for (int i = 0; i < QUALITY_NAMES.length; i++) {
            if (QUALITY_NAMES[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        return 1;
    }
}
