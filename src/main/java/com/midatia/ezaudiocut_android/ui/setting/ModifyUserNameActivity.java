/*
 * Edits the user's nickname through a custom action bar holding a back button, a title and an OK
 * button, which UserInfoClickListener handles with actions 0 and 1. The input starts with the
 * stored name from the app's user manager. Typing and the keyboard Done key are handled by
 * FormTextWatcher with action 2 and by UserNameEditorActionListener. updateConfirmButton enables
 * OK only when the trimmed input differs from UserSession's current name, and SaveUserNameRunnable
 * calls it again after a successful save.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.UserSession;
import com.optimus.edittextfield.EditTextField;

public class ModifyUserNameActivity extends BaseActivity {

    public EditTextField userNameInput;
    public Button confirmButton;
    public TextView titleText;

    public Handler handler = null;
    public static final int DEFAULT_VALUE = 0;

    /**
     * For a stored name "abc", typing "abc " trims to "abc" and disables the button at 0.3 alpha,
     * while "abcd" enables it at full alpha. If the stored name is null, equals returns false and
     * the button stays enabled.
     */
    public final void updateConfirmButton() {
        UserSession user = UserSession.getInstance();
        String currentUserString = user.userName;
        String inputUserString = userNameInput.getText().toString().trim();

        // 只有修改用户名时才可以按
        if (inputUserString.equals(currentUserString)) {
            this.confirmButton.setEnabled(false);
            this.confirmButton.setAlpha(0.3f);
        } else {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setAlpha(1f);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_user_name);

        // action bar
        ActionBar actBar = getSupportActionBar();
        if (actBar != null) {
            actBar.setDisplayShowCustomEnabled(true);
            // modify user info title view
            actBar.setCustomView(R.layout.ok_actionbar);

            View titleV = actBar.getCustomView();
            if (titleV != null) {
                this.titleText = (TextView) titleV.findViewById(R.id.titleID);

                // 返回箭头
                ImageButton backBtn = (ImageButton) titleV.findViewById(R.id.backBtnID);
                backBtn.setOnClickListener(new UserInfoClickListener(this, 0));

                // 确定按钮
                Button saveBtn = (Button) titleV.findViewById(R.id.okBtnID);
                this.confirmButton = saveBtn;
                saveBtn.setOnClickListener(new UserInfoClickListener(this, 1));
            }
        }

        this.titleText.setText("修改用户昵称");

        this.userNameInput = (EditTextField) findViewById(R.id.userNameID);
        this.userNameInput.setText(EZAlbeTiaAPP.instance.userManager.userName);

        this.userNameInput.addTextChangedListener(new FormTextWatcher(this, 2));
        this.userNameInput.setOnEditorActionListener(new UserNameEditorActionListener(this));

        // Called once after the input is prefilled, so the button's state matches that text before
        // any edit.
        this.updateConfirmButton();
    }

}
