package app.bravinix.touch;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.midatia.ezaudiocut_android.R;
import com.optimus.edittextfield.EditTextField;

import app.ui.action.ViewClickListener;

/**
 * A single-line text input dialog with a close button, an OK button and an
 * edit field, bound as soon as the content view is added.
 */
public final class TextInputDialog extends Dialog {

    // Views bound in addContentView.
    public ImageButton closeButton;
    public Button okButton;
    public EditTextField editText;

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        // views are present in view tree
        closeButton = (ImageButton) findViewById(R.id.closeID);
        okButton = (Button) findViewById(R.id.idOK);
        editText = (EditTextField) findViewById(R.id.editTextID);
        // closeButton must exist in the added layout, or this line throws. okButton and editText
        // are only looked up and get no listener here.
        closeButton.setOnClickListener(new ViewClickListener(10, this));
    }

    public TextInputDialog(Context context, int theme) {
        super(context, theme);
    }
}
