package trash;

import android.widget.BaseAdapter;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;

import java.io.File;
import java.util.List;

import app.audiopreview.AudioListAdapter;

/**
 * Recycle-bin tab for recordings: rows shown by AudioListAdapter's recycle-bin mode; delete for
 * good removes the row and its audio file.
 */
public class AudioTrashFragment extends TrashFragment<RMAudioListModel> {

    public static RMAudioListModelDAO dao() {
        return EZAlbeTiaAPP.instance.getAudioListDao();
    }

    /** Where a recording's file lives: the record folder, its uuid and its type. */
    public static File audioFile(RMAudioListModel model) {
        // The file is uuid.type in the record folder, for example uuid.mp3.
        return new File(EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + model.getUuid() + "." + model.getFileType());
    }

    public static void deleteForever(RMAudioListModel model) {
        File file = audioFile(model);
        // A missing file does not stop the row from being removed.
        if (file.exists()) {
            file.delete();
        }
        dao().delete(model);
    }

    @Override
    protected List<RMAudioListModel> recycled() {
        return dao().allModelWithInRecycle();
    }

    @Override
    protected void deleteModel(RMAudioListModel model) {
        deleteForever(model);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // 1 selects AudioListAdapter's recycle-bin mode.
        return new AudioListAdapter(1, this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_recycle_audio;
    }

    @Override
    protected int sheetKind() {
        // 6 is the SwitchItemClickListener kind for the recording sheet.
        return 6;
    }
}
