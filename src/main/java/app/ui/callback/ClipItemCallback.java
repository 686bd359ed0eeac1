package app.ui.callback;

/**
 * An action already chosen (a list row, a menu entry), run when its holder calls perform.
 */
public interface ClipItemCallback {

    /**
     * Takes no arguments and returns nothing, so the action must carry everything it needs itself.
     */
    void perform();
}
