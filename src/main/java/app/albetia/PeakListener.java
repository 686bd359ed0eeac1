package app.albetia;

/** Interface used to deliver peak meter values. */
public interface PeakListener {
    /**
     * Consume the latest peak levels for left and right channels.
     */
    void onPeakLevels(short left, short right);
}
