package app.bravinix.touch;

/**
 * Marks the listener of the track scroll view that takes pinch-zoom phases; ScaleListener hands
 * each phase to it (the implementation is ClipEditScrollListener).
 */
public interface ZoomListener {
}
