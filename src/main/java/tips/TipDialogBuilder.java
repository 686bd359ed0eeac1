/*
 * Set title, details and type first, then call create. The fields are read only inside create, so
 * changing them afterwards has no effect on a dialog already built. create inflates the permission
 * layout into an InfoDialog with the FilterGainDialog style and fills its title, detail and image
 * views.
 */
package tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.InfoDialog;
import com.midatia.ezaudiocut_android.ui.common.InputSourceType;

/**
 * Builds the tip shown while a permission is being asked for (layout dialog_requst_permission):
 * a title, the details, and a picture of what the permission is for.
 */
public final class TipDialogBuilder {
    public final Context context;
    public String title;
    public String details;
    public InputSourceType type;

    public TipDialogBuilder(Context context) {
        this.context = context;
    }

    public final InfoDialog create() {
        InfoDialog dialog = new InfoDialog(this.context, R.style.FilterGainDialog);
        dialog.addContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_requst_permission, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A null title or detail shows as empty text.
        dialog.titleView.setText(this.title);
        dialog.detailView.setText(this.details);
        // Each input type has its own picture; any other type, or null, leaves the image view
        // unset.
        if (this.type == InputSourceType.Video) {
            dialog.imageView.setImageResource(R.drawable.videopermission);
        } else if (this.type == InputSourceType.Audio) {
            dialog.imageView.setImageResource(R.drawable.audiopermission);
        } else if (this.type == InputSourceType.Microphone) {
            dialog.imageView.setImageResource(R.drawable.micphonepermission);
        }
        return dialog;
    }
}
