package app.bravinix.touch;

/**
 * Told of the pitch ratio chosen in the pitch dialog, whether by the slider or the step buttons.
 */
public interface ControlCallback {

    /**
     * Called once per slider move or step press, so it may come many times in a row.
     */
    void onChanged(float ratio);
}
