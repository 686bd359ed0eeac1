/*
 * A themed dialog that exposes an image view and title and detail text views from whatever content
 * is added, so callers can fill them in after adding the layout.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public final class InfoDialog extends Dialog {
    public ImageView imageView;
    public TextView titleView;
    public TextView detailView;

    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override // android.app.Dialog
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // These lookups must follow super.addContentView, because the views only exist in the
        // window after it. A layout lacking one of the ids leaves that field null.
        super.addContentView(view, layoutParams);
        this.titleView = (TextView) findViewById(R.id.titleID);
        this.detailView = (TextView) findViewById(R.id.detailID);
        this.imageView = (ImageView) findViewById(R.id.imageID);
    }
}
