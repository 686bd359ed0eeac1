/*
 * A 60-second countdown, ticking once a second, that locks a code button while it runs and unlocks
 * it at the end. Each tick disables the button, shows the remaining whole seconds and dims it to
 * 0.3 alpha. Finishing makes it clickable again at full alpha with a retry label. pageType picks
 * which activity the stored BaseActivity is cast to: 0 uses DeleteUserActivity's confirmButton, 1
 * uses LoginActivity's sendCodeButton, and any other value uses ResetPasswordActivity's
 * sendCodeView button.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.CountDownTimer;

import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public final class CodeCountDownTimer extends CountDownTimer {
    public final int pageType;
    public final BaseActivity activity;

    public CodeCountDownTimer(BaseActivity activity, int pageType) {
        // Total length 60000 ms with a 1000 ms interval, so onTick fires about once per second for
        // a minute before onFinish.
        super(60000, 1000);
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public final void onFinish() {
        // Although default is written first, Java still matches case 1 and case 0 before it, so
        // only values other than 0 and 1 reach the ResetPasswordActivity branch; a pageType that
        // does not match the real activity type throws ClassCastException at the cast.
        switch (pageType) {
            default: {
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) activity;
                resetPasswordActivity.sendCodeView.sendCodeButton.setClickable(true);
                resetPasswordActivity.sendCodeView.sendCodeButton.setText(("重新获取"));
                resetPasswordActivity.sendCodeView.sendCodeButton.setAlpha(1.0f);
                break;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) activity;
                loginActivity.sendCodeButton.setClickable(true);
                loginActivity.sendCodeButton.setText(("重新获取"));
                loginActivity.sendCodeButton.setAlpha(1.0f);
                break;
            }
            case 0: {
                DeleteUserActivity deleteUserActivity = (DeleteUserActivity) activity;
                deleteUserActivity.confirmButton.setClickable(true);
                deleteUserActivity.confirmButton.setText(("重新获取"));
                deleteUserActivity.confirmButton.setAlpha(1.0f);
                break;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (pageType) {
            default: {
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) activity;
                resetPasswordActivity.sendCodeView.sendCodeButton.setClickable(false);
                // Integer division truncates, so 59987 ms remaining shows as "59秒".
                resetPasswordActivity.sendCodeView.sendCodeButton.setText((millisUntilFinished / 1000) + ("秒"));
                resetPasswordActivity.sendCodeView.sendCodeButton.setAlpha(0.3f);
                break;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) activity;
                loginActivity.sendCodeButton.setClickable(false);
                loginActivity.sendCodeButton.setText((millisUntilFinished / 1000) + ("秒"));
                loginActivity.sendCodeButton.setAlpha(0.3f);
                break;
            }

            case 0: {
                DeleteUserActivity deleteUserActivity = (DeleteUserActivity) activity;
                deleteUserActivity.confirmButton.setClickable(false);
                deleteUserActivity.confirmButton.setText((millisUntilFinished / 1000) + ("秒"));
                deleteUserActivity.confirmButton.setAlpha(0.3f);
                break;
            }
        }
    }
}
