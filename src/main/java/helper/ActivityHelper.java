package helper;

/**
 * Small static helpers shared by the UI code.
 */
public final class ActivityHelper {

    /** A StringBuilder that starts with the given text, for building labels piece by piece. */
    public static StringBuilder newBuilder(String text) {
        // A null text appends the word "null".
        return new StringBuilder().append(text);
    }
}
