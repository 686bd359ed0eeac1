package codec;

/**
 * The answer of a dialog: accepted is set to true when its button is clicked (FlagClickListener
 * kind 0) and stays null until then.
 */
public final class DialogResult {
    /**
     * Boxed so null can mean "no answer yet", distinct from false.
     */
    public Boolean accepted;
}
