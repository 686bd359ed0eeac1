package app.bravinix.touch;

/**
 * Mutable touch-tracking fields that start at zero or false.
 */
public final class TouchState {
    public boolean isScaling = false;
    public boolean isPanning = false;
    public int mode = 0;
    public int index = 0;
    public float startX = 0f;
    public float startY = 0f;
}
