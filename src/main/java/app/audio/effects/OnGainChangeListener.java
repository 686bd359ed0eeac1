package app.audio.effects;

/**
 * Told of the gain slider's position, 0..1, each time the user moves it.
 */
public interface OnGainChangeListener {

    /**
     * Called on every move, not only on release, so it may fire many times in one drag.
     */
    void onGainChanged(float progress);
}
