/*
 * Compound toolbar item. Every constructor inflates rm_tool_item directly into this LinearLayout
 * and caches its image button and title. setEnabled passes the enabled state down to both, so they
 * act as one control.
 */
package com.midatia.ezaudiocut_android.unity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public class RMToolItem extends LinearLayout {
    public RMToolItem(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children keep their own enabled flag, so without these calls they would stay active when
        // the item is disabled.
        imageButton.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public ImageButton imageButton;
    public TextView titleView;

    public RMToolItem(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public RMToolItem(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rm_tool_item, this, true);
        imageButton = findViewById(R.id.imageID);
        titleView = findViewById(R.id.titleID);
    }
}
