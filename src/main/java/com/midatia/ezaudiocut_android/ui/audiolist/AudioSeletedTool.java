/*
 * Provides the bar with a delete item and a share item that the audio list shows while rows are
 * selected. initView inflates the bar into this FrameLayout and gives each item its icon and
 * label, and the hosting fragment attaches the click handlers.
 */
package com.midatia.ezaudiocut_android.ui.audiolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.unity.RMToolItem;

public class AudioSeletedTool extends FrameLayout {

    public RMToolItem deleteItem;
    public RMToolItem shareItem;

    public AudioSeletedTool(Context context) {
        super(context);
        initView(context);
    }

    public AudioSeletedTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioSeletedTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.audiolist_selected_tool, this, true);
        deleteItem = findViewById(R.id.deleteID);
        // The layout must contain RMToolItem views with these ids, because findViewById returns
        // null otherwise and this dereference throws.
        deleteItem.imageButton.setImageResource(R.drawable.delete_item_style_selector);
        deleteItem.titleView.setText(R.string.Delete);

        shareItem = findViewById(R.id.shareID);
        shareItem.imageButton.setImageResource(R.drawable.share_item_style_selector);
        shareItem.titleView.setText(R.string.Share);
    }
}
