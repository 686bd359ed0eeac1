/*
 * Immutable holder of two flags, enabled and visible, both fixed at construction.
 */
package calvoria;

public final class ButtonState {
    public final boolean enabled;
    public final boolean visible;

    public ButtonState(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
