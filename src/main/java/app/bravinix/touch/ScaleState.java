/*
 * Mutable holder: playing flag, width, height, durationMicros and count.
 */
package app.bravinix.touch;

public final class ScaleState {
    public boolean isPlaying;
    public int width;
    public int height;
    public long durationMicros;
    public int count;
}
