/*
 * Validates form input after each text edit, choosing its work by the integer mode given at
 * construction. Mode 0 checks the two new-password fields of a ResetPasswordActivity and updates a
 * check icon per field, a notice message and the next button's opacity. Mode 1 enables the
 * verification code page's OK button only for a six-character code. Any other mode defers to
 * ModifyUserNameActivity.updateConfirmButton. The activity must be of the type the mode expects,
 * or the cast throws ClassCastException.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public final class FormTextWatcher implements TextWatcher {

    public final int position;
    public final BaseActivity activity;

    public FormTextWatcher(BaseActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (position) {
            case 0: {
                ResetPasswordActivity formActivity = (ResetPasswordActivity) activity;

                String password1 = formActivity.newPasswordView.password1Field.getText().toString().trim();
                String password2 = formActivity.newPasswordView.password2Field.getText().toString().trim();

                // Each field is judged on its own trimmed length, 6 to 20 inclusive, so its icon
                // turns green even before the other field matches it.
                boolean p1Valid = (password1.length() >= 6 && password1.length() <= 20);
                boolean p2Valid = (password2.length() >= 6 && password2.length() <= 20);

                String msg = "";
                if (!(p1Valid && p2Valid)) {
                    msg = "❌密码需要6位到20位的字符";
                }

                int iconid = p1Valid ? R.drawable.check_green : R.drawable.check_gray;
                formActivity.newPasswordView.passwordCheck1Icon.setImageResource(iconid);
                iconid = p2Valid ? R.drawable.check_green : R.drawable.check_gray;
                formActivity.newPasswordView.passwordCheck2Icon.setImageResource(iconid);

                // A mismatch is reported only when both lengths pass, so the length message takes
                // priority; e.g. "abcdef" and "abcdeg" give two green icons and the mismatch text.
                if(msg.length() == 0 && !password1.equals(password2)) {
                    msg = "❌两次密码不匹配";
                }
                formActivity.newPasswordView.noticeDetail.setText(msg);

                // Button opacity follows the activity's combined check rather than the local
                // flags, so it matches what onCreate sets; alpha is the only change made to the
                // next button here.
                boolean passwordValid = formActivity.isPasswordValid();

                if (passwordValid) {
                    formActivity.newPasswordView.nextButton.setAlpha(1.0f);
                } else {
                    formActivity.newPasswordView.nextButton.setAlpha(0.3f);
                }
                break;
            }
            case 1: {
                ResetPasswordActivity formActivity = (ResetPasswordActivity) activity;
                String code = formActivity.sendCodeView.codeField.getText().toString().trim();
                // The code must be exactly six characters after trimming; otherwise the button is
                // both dimmed and disabled, so a short code cannot be submitted.
                boolean valid = code.length() == 6;
                formActivity.sendCodeView.okButton.setAlpha(valid ? 1.0f : 0.3f);
                formActivity.sendCodeView.okButton.setEnabled(valid);
                break;
            }
            default: {
                ModifyUserNameActivity formActivity = (ModifyUserNameActivity) activity;
                formActivity.updateConfirmButton();
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
