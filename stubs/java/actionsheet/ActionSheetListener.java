// Stands in for the item listener of the AlertView action-sheet library (not served).
package actionsheet;

public interface ActionSheetListener {

    /**
     * Destructive entries come first from 0, then the other entries; the cancel button gives -1.
     */
    void onItemSelected(int position);
}
