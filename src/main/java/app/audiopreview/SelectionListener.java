/*
 * Implemented by a preview dialog's owner; ButtonClickListener calls onOptionSelected with 0, 1 or
 * 2.
 */
package app.audiopreview;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;

public interface SelectionListener {
    void onSelected(RMAudioListModel model);
    void onDismiss();

    // mode: 0 = edit, 1 = share, 2 = delete
    void onOptionSelected(int mode);
}
