/*
 * While the list is in its modal multi-select mode, the framework calls these callbacks: creating
 * the mode keeps the mode and its select-all item, shows the delete/share bar and sets the title,
 * and every check change or select-all click runs updateSelection, which recounts the checked rows
 * and refreshes the title, the item and the bar. Destroying the mode drops both references and
 * hides the bar, so updateSelection then only touches the bar's items.
 */
package app.audiopreview;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;

/**
 * Multi-select mode of the audio list: while it is open the delete/share bar is shown, and the
 * action bar shows how many recordings are checked with a select-all / unselect-all item.
 */
public final class AudioListChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final AudiolistFragment fragment;
    public ActionMode actionMode;
    public MenuItem selectAllItem;

    public AudioListChoiceListener(AudiolistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Counts only true values, because the checked-positions array may keep unchecked rows with
     * the value false, so its size alone could be higher than the real count.
     */
    private int checkedCount() {
        SparseBooleanArray checked = fragment.listView.getCheckedItemPositions();
        int count = 0;
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Refreshes the title, the select-all item and the delete/share bar from the checked rows. */
    public final void updateSelection() {
        int count = checkedCount();
        boolean hasSelection = count > 0;
        fragment.selectedTool.deleteItem.setEnabled(hasSelection);
        fragment.selectedTool.shareItem.setEnabled(hasSelection);
        // Both references are null outside the mode, so these updates are skipped until the next
        // mode is created.
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(count));
        }
        if (selectAllItem != null) {
            int total = fragment.audioModels == null ? 0 : fragment.audioModels.size();
            // With 3 of 3 rows checked the item offers "unselect all"; with 2 of 3 it offers
            // "select all"; an empty or null list always offers "select all".
            selectAllItem.setTitle(total > 0 && count == total ? R.string.unselect_all : R.string.select_all);
        }
    }

    /** Leaves the multi-select mode, if it is open. */
    public final void finishSelection() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.audio_muti_select_menu, menu);
        selectAllItem = menu.findItem(R.id.action_slelect);
        fragment.selectedTool.setVisibility(View.VISIBLE);
        updateSelection();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, so it is not redrawn.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_slelect) {
            ListView listView = fragment.listView;
            int total = fragment.audioModels == null ? 0 : fragment.audioModels.size();
            // Checks every row unless all are already checked: 3 of 5 checked checks all 5, while
            // 5 of 5 unchecks them all.
            boolean checkAll = checkedCount() < total;
            for (int i = 0; i < total; i++) {
                listView.setItemChecked(i, checkAll);
            }
            // Refreshes once more after the loop, so the title and item match the final state.
            updateSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared so that a later updateSelection cannot retitle a finished mode or its old menu
        // item.
        actionMode = null;
        selectAllItem = null;
        fragment.selectedTool.setVisibility(View.GONE);
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        updateSelection();
    }
}
