/*
 * Compound password-entry layout. Every constructor inflates view_new_password into this
 * LinearLayout and caches its child views in public fields. ResetPasswordActivity attaches
 * listeners to those fields, and FormTextWatcher reads the two password fields and writes the
 * icons, notice text and button opacity, so the fields must be bound before either of them runs.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.optimus.edittextfield.EditTextField;

public class NewPasswordView extends LinearLayout {

    public ImageView lockIcon1;
    public ImageView lockIcon2;
    public EditTextField password1Field;
    public EditTextField password2Field;
    public ImageView passwordCheck1Icon;
    public ImageView passwordCheck2Icon;
    public Button nextButton;
    public TextView noticeDetail;

    public NewPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public NewPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it, so
     * findViewById below searches only those children; an ID missing from the layout leaves its
     * field null.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_new_password, this);

        // Initialize views
        lockIcon1 = findViewById(R.id.lockPwd1);
        lockIcon2 = findViewById(R.id.lockPwd2);
        password1Field = findViewById(R.id.password1);
        password2Field = findViewById(R.id.password2);
        passwordCheck1Icon = findViewById(R.id.passwordCheck1);
        passwordCheck2Icon = findViewById(R.id.passwordCheck2);
        nextButton = findViewById(R.id.nextBtn);
        noticeDetail = findViewById(R.id.noticeDetailID);
    }

}
