package app.ui.sheet;

/**
 * Carries the clip list a row's "more" button belongs to, for the action sheet it opens.
 */
public final class ClipListItemActions {
    /**
     * Typed as Object, so the action sheet has to cast it back to the list type it expects.
     */
    public final Object owner;

    public ClipListItemActions(Object owner) {
        this.owner = owner;
    }
}
