/*
 * Pairs a SelectionOwner with a fixed position as a SelectionCallback; it declares no methods
 * itself, only these two final fields.
 */
package app.ui.widget;

import selection.SelectionCallback;

public final class IndexedClickListener implements SelectionCallback {
    public final SelectionOwner owner;
    public final int position;

    public IndexedClickListener(SelectionOwner owner, int position) {
        this.position = position;
        this.owner = owner;
    }

}
