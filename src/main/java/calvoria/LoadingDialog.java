/*
 * Builds its layout in code on first creation: a horizontal row holding a spinner and, when
 * DialogHolder has a message, that text beside it.
 */
package calvoria;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The small loading dialog of DialogHolder: a spinner with the holder's message beside it.
 */
public final class LoadingDialog extends Dialog {
    public final DialogHolder holder;

    public LoadingDialog(DialogHolder holder, Context context) {
        super(context);
        this.holder = holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to come before setContentView, because Android refuses window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels, truncated. At density 2.625 it comes to 42 px, used on every
        // side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        // TextUtils.isEmpty is true for null and for empty text, and then the spinner stands
        // alone.
        if (!TextUtils.isEmpty(holder.message)) {
            TextView text = new TextView(getContext());
            text.setText(holder.message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
