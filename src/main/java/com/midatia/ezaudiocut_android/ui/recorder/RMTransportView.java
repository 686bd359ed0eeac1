/*
 * Inflates the recorder transport layout into this LinearLayout and exposes its time label, lock,
 * record and complete controls as public fields for other code to wire up. It sets no listeners or
 * text of its own.
 */
package com.midatia.ezaudiocut_android.ui.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public class RMTransportView extends LinearLayout {
    public TextView timeText;
    public Button lockButton;
    public ImageButton recordButton;
    public Button completeButton;

    @SuppressLint("ResourceAsColor")
    public RMTransportView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both constructors go through initView, so the fields are filled whether the view is created
     * in code or from XML.
     */
    public RMTransportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    public final void initView(Context context) {
        // Attaching to this view means the lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_rmtransport, this, true);
        ImageButton fxButton = findViewById(R.id.fxBtnID);
        timeText = findViewById(R.id.timeTextViewID);
        lockButton = findViewById(R.id.lockBtnID);
        recordButton = findViewById(R.id.recBtnID);
        completeButton = findViewById(R.id.completeBtnID);


    }
}
