/*
 * A row with a title and a Switch inflated into this frame; other views set the text and listener
 * through the public fields.
 */
package com.midatia.ezaudiocut_android.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public class RMSwitchTitleView extends FrameLayout {
    public Switch toggle;
    public TextView titleView;

    public RMSwitchTitleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here, so both fields are set however the view is built, including
     * from XML.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_switch_title, this, true);
        this.toggle = (Switch) findViewById(R.id.switchID);
        this.titleView = (TextView) findViewById(R.id.titleID);
    }

    public RMSwitchTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RMSwitchTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }
}
