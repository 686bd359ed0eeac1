/*
 * Gives TrashFragment the clip rows that are in the recycle bin. Deleting a clip for good removes
 * its project folder and then its DAO row. Rows are shown by a plain adapter over the inherited
 * dataList. Sheet kind 7 tells SwitchItemClickListener to open the clip sheet.
 */
package trash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;

import java.io.File;
import java.util.List;

import dates.DateFormatter;
import format.TimeFormatter;

/**
 * Recycle-bin tab for clips (projects); delete for good removes the row and its project folder.
 */
public class ClipTrashFragment extends TrashFragment<RMClipListModel> {

    public static RMClipsListModelDAO dao() {
        // The DAO is created on first use and stored on the application instance, so later calls
        // share it.
        if (EZAlbeTiaAPP.instance.clipsListDao == null) {
            EZAlbeTiaAPP.instance.clipsListDao = new RMClipsListModelDAO(EZAlbeTiaAPP.instance);
        }
        return EZAlbeTiaAPP.instance.clipsListDao;
    }

    /** A project's folder under the clips root, named by its uuid. */
    public static File projectFolder(RMClipListModel model) {
        return new File(EZAlbeTiaAPP.instance.storageHelper.getClipsDir() + "/" + model.getUuid());
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete does not
     * remove a directory that still has entries. listFiles returns null for a plain file, so a
     * plain file is simply deleted.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result of delete is not checked, so a file that cannot be removed does not stop the
        // DAO row from being deleted.
        file.delete();
    }

    public static void deleteForever(RMClipListModel model) {
        File folder = projectFolder(model);
        // If the folder is already gone, only the database row is removed.
        if (folder.exists()) {
            deleteRecursively(folder);
        }
        dao().delete(model);
    }

    @Override
    protected List<RMClipListModel> recycled() {
        return dao().allModelWithInRecycle();
    }

    @Override
    protected void deleteModel(RMClipListModel model) {
        deleteForever(model);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_recycle_clip;
    }

    @Override
    protected int sheetKind() {
        return 7;
    }

    /** Rows as in the clip list (name, date, duration), without its "more" button. */
    @Override
    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // The adapter reads dataList on every call; reload swaps in a new list and then
                // notifies the adapter.
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is the row position, so ids change when the list is reloaded.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; every call sets all three texts and hides the
                // more button, so no stale content stays visible.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_clip_list_item, parent, false);
                row.findViewById(R.id.moreBtn).setVisibility(View.GONE);
                RMClipListModel model = dataList.get(position);
                ((TextView) row.findViewById(R.id.textView_Title)).setText(model.getFileName());
                ((TextView) row.findViewById(R.id.textView_detail)).setText(DateFormatter.formatDate(model.getCreateDate()));
                ((TextView) row.findViewById(R.id.textView_duration)).setText(TimeFormatter.formatDuration(model.getDuration()));
                return row;
            }
        };
    }
}
