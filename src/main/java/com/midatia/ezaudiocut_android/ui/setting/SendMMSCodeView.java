/*
 * Verification code page. Each constructor inflates view_send_mmscode into this LinearLayout and
 * exposes the title, code field, send button and OK button as public fields. ResetPasswordActivity
 * wires listeners onto them, and FormTextWatcher mode 1 reads the code field to set the OK
 * button's state.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.optimus.edittextfield.EditTextField;

public class SendMMSCodeView extends LinearLayout {

    public TextView titleText;
    public EditTextField codeField;
    public Button sendCodeButton;
    public Button okButton;

    public SendMMSCodeView(Context context) {
        super(context);
        initViews(context);
    }

    public SendMMSCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SendMMSCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Runs from every constructor, so the fields are set whether the view is built in code or from
     * XML.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_send_mmscode, this);

        // Initialize views
        titleText = findViewById(R.id.MMSCodeTitleID);
        codeField = findViewById(R.id.mssCodeID);
        sendCodeButton = findViewById(R.id.sendMMSCodeID);
        okButton = findViewById(R.id.okBtnID);

    }

}
