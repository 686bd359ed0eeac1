package trash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import java.util.ArrayList;
import java.util.List;

import actionsheet.ActionSheet;
import app.ui.SwitchItemClickListener;

/**
 * What the two recycle-bin tabs share: the rows marked recycle in a list whose row tap opens the
 * delete/restore sheet (SwitchItemClickListener, its choice handled by ActionHandler), and clear all.
 */
public abstract class TrashFragment<M> extends Fragment {
    public List<M> dataList;
    /** The sheet opened for a row, or null; RecycleActivity closes it on back. */
    public ActionSheet actionSheet;
    public BaseAdapter adapter;
    public ListView listView;

    /** The rows marked recycle. */
    protected abstract List<M> recycled();

    /** Deletes a row for good, with its file or project folder. */
    protected abstract void deleteModel(M model);

    protected abstract BaseAdapter createAdapter();

    protected abstract int layoutId();

    /** The SwitchItemClickListener kind that opens this tab's sheet. */
    protected abstract int sheetKind();

    public void reload() {
        List<M> models = recycled();
        // A null result is treated as empty, so dataList is never null after reload.
        dataList = models != null ? models : new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data is loaded before the adapter is made, since the adapter reads dataList.
        reload();
        View root = inflater.inflate(layoutId(), container, false);
        listView = root.findViewById(R.id.list_view);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SwitchItemClickListener(sheetKind(), this));
        return root;
    }

    /** Deletes every row in this tab for good. */
    public void clearAll() {
        // Iterates over a copy, so changes to dataList during the deletes do not affect the loop.
        for (M model : new ArrayList<>(dataList)) {
            deleteModel(model);
        }
        // The rows are read back from the DAO rather than cleared locally.
        reload();
        // The clear button is updated to match the tab's new contents.
        if (getActivity() instanceof RecycleActivity) {
            ((RecycleActivity) getActivity()).updateClearButton();
        }
    }
}
