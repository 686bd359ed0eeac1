package app.bravinix.touch;

/**
 * Mutable touch-tracking fields that start at zero or false. On a time ruler: isScaling is set
 * while a drag moves toward an outer quarter (edge scrolling), mode is that edge (0 left,
 * 1 right), isPanning is set within 35 px of it, index is the scroll speed, startX the previous
 * and startY the current touch x.
 */
public final class TouchState {
    public boolean isScaling = false;
    public boolean isPanning = false;
    public int mode = 0;
    public int index = 0;
    public float startX = 0f;
    public float startY = 0f;
}
