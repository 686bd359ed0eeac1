package cliptools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.midatia.ezaudiocut_android.R;

/**
 * The custom insert-mute length dialog (layout dialog_insert_mute_len): a length input in seconds
 * and a confirm button, found once the content is added.
 */
public final class MuteLengthDialog extends Dialog {
    public EditText durationInput;
    public Button confirmButton;

    public MuteLengthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // The views exist only after content is added; before this both fields are null.
        super.addContentView(view, layoutParams);
        // If the added layout lacks these ids, findViewById returns null and the fields stay null.
        this.durationInput = (EditText) findViewById(R.id.editTextID);
        this.confirmButton = (Button) findViewById(R.id.idOK);
    }
}
