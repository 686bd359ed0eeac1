/*
 * A themed dialog for long work. Once content is added, it finds a title, a progress bar with its
 * percent text, detail text and an optional cancel button. The remaining fields hold a progress
 * value, a click listener and a handler for callers to set.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

import app.ui.action.ViewClickListener;

public final class ProgressDialog extends Dialog {
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView detailTextView;
    public int progress;
    public TextView progressTextView;
    public DialogInterface.OnClickListener clickListener;
    public Handler handler;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override // android.app.Dialog
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Views are looked up after super.addContentView so that they exist in the window. Any id
        // missing from the layout leaves its field null.
        super.addContentView(view, layoutParams);
        FrameLayout adPlaceHolder = (FrameLayout) findViewById(R.id.adplaceHolder);
        this.titleView = (TextView) findViewById(R.id.titleID);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.progressTextView = (TextView) findViewById(R.id.progresTextViewID);
        this.detailTextView = (TextView) findViewById(R.id.progresDetailTextViewID);
        Button cancelButton = (Button) findViewById(R.id.cancelBtn);
        // The cancel button is optional: layouts without it get no cancel handler. When it exists,
        // its handler gets this dialog as its target.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ViewClickListener(12, this));
        }
    }

}
