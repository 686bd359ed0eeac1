/*
 * Shows the contact screen and attaches a ContactClickListener to each of four copy buttons. The
 * listener's integer tells it which button was pressed.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.widget.ImageButton;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public class ContactInfoActivity extends BaseActivity {

    public ImageButton copyWebButton;
    public ImageButton copyQqButton;
    public ImageButton copyWeChatButton;
    public ImageButton copyMailButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        setTitle(R.string.contact_us);

        this.copyWebButton = findViewById(R.id.copyWeb);
        this.copyQqButton = findViewById(R.id.copyQQ);
        this.copyWeChatButton = findViewById(R.id.copyWeChat);
        this.copyMailButton = findViewById(R.id.copyMail);

        // The codes do not follow field order: copyWeb 0, copyMail 1, copyWeChat 2, copyQQ 3. The
        // listener must use the same mapping.
        this.copyWebButton.setOnClickListener(new ContactClickListener(this, 0));
        this.copyMailButton.setOnClickListener(new ContactClickListener(this, 1));
        this.copyWeChatButton.setOnClickListener(new ContactClickListener(this, 2));
        this.copyQqButton.setOnClickListener(new ContactClickListener(this,3));
    }
}
