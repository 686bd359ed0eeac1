package trash;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import actionsheet.ActionSheet;
import actionsheet.ActionSheetParams;

/**
 * Recycle-bin tab for recordings: lists the rows marked recycle and offers to restore one or to
 * delete it for good (row and audio file).
 */
public class AudioTrashFragment extends Fragment {
    public List<RMAudioListModel> dataList;
    /** The sheet opened for a row, or null; RecycleActivity closes it on back. */
    public ActionSheet actionSheet;
    public BaseAdapter adapter;
    /** The list whose checked rows AudioListAdapter mirrors in its recycle-bin mode. */
    public ListView listView;

    public static RMAudioListModelDAO dao() {
        return EZAlbeTiaAPP.instance.getAudioListDao();
    }

    /** Where a recording's file lives: the record folder, its uuid and its type. */
    public static File audioFile(RMAudioListModel model) {
        return new File(EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + model.getUuid() + "." + model.getFileType());
    }

    public void reload() {
        List<RMAudioListModel> models = dao().allModelWithInRecycle();
        dataList = models != null ? models : new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reload();
        ListView listView = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                RMAudioListModel model = dataList.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(model.getFileName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(model.getCreateDate() == null ? ""
                        : DateFormat.format("yyyy-MM-dd HH:mm", model.getCreateDate()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showActions(position));
        return listView;
    }

    /** Offers delete (0) or restore (1) for a row. */
    public void showActions(final int position) {
        final RMAudioListModel model = dataList.get(position);
        ActionSheetParams params = new ActionSheetParams();
        params.context = getActivity();
        params.title = model.getFileName();
        params.destructiveTitles = new String[]{"彻底删除"};
        params.otherTitles = new String[]{"恢复"};
        params.cancelTitle = "取消";
        params.listener = choice -> {
            actionSheet = null;
            if (choice == 0) {
                deleteForever(model);
            } else if (choice == 1) {
                model.setRecycle(false);
                dao().update(model);
            }
            reload();
            updateHost();
        };
        actionSheet = new ActionSheet(params);
        actionSheet.show();
    }

    public static void deleteForever(RMAudioListModel model) {
        File file = audioFile(model);
        if (file.exists()) {
            file.delete();
        }
        dao().delete(model);
    }

    /** Deletes every row in this tab for good. */
    public void clearAll() {
        for (RMAudioListModel model : new ArrayList<>(dataList)) {
            deleteForever(model);
        }
        reload();
        updateHost();
    }

    public void updateHost() {
        if (getActivity() instanceof RecycleActivity) {
            ((RecycleActivity) getActivity()).updateClearButton();
        }
    }
}
