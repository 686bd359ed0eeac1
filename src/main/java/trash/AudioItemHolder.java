package trash;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one recycle-bin row, looked up once when the row is inflated and kept as its tag.
 */
public final class AudioItemHolder {
    /**
     * Filled once per inflated row; reused rows take them back from the tag.
     */
    public TextView titleView;
    public TextView detailView;
    public TextView audioTypeView;
    public TextView audioSrcView;
    public TextView durationView;
    public CheckBox checkBox;
}
