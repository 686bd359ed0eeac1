/*
 * One click-listener class serves several LoginActivity controls and picks its behaviour from the
 * action code given at construction. Codes 0 and 1 open the terms and privacy pages, and 2 toggles
 * password visibility. Code 3 sends an SMS code, 4 logs in with phone and code, and 5 logs in with
 * phone and password; any other code finishes the activity. The network actions check input first
 * and stop at the first failure with a timed message. Only then do they show a non-cancellable
 * HUD, which is handed to the result callback.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.PublicWebViewActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class LoginViewClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginViewClickListener(final LoginActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final LoginActivity activity = this.activity;

        switch (this.action) {
            case 0: {
                PublicWebViewActivity.launch(activity, "http://www.vendor.example/EZAlbeTia_Web/android/termofuse_ch.html");
                break;
            }
            case 1: {
                PublicWebViewActivity.launch(activity, "http://www.vendor.example/EZAlbeTia_Web/android/privacy_ch.html");
                break;
            }
            case 2: {
                // The flag flips first, then both the icon and the transformation follow its new
                // value, so the two stay in step.
                activity.passwordHidden = !activity.passwordHidden;
                int imgRes = (activity.passwordHidden == false) ? R.drawable.pwdshow : R.drawable.pwdhidden;
                activity.hidePasswordImage.setImageResource(imgRes);

                if (activity.passwordHidden == false) {
                    activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            }
            case 3: {
                if (activity.agreeCheckBox.isChecked()) {
                    String phoneNumber = activity.phoneInput.getText().toString().trim();
                    if (phoneNumber.length() == 0) {
                        activity.showTimedMessage("请输入手机号码！");
                    } else if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("[1][3456789]\\d{9}")) {
                        activity.showTimedMessage("手机号码输入不正确！");
                    } else {
                        KProgressHUD progressHud = KProgressHUD.create(this.activity);
                        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        progressHud.setLabel("正在发送验证码...");
                        progressHud.setCancellable(false);
                        progressHud.show();
                        RMServerAPI.SendMMSCode(phoneNumber, new SendCodeCallback(this.activity, progressHud));
                    }
                } else {
                    activity.showTimedMessage("必须同意隐私声明和用户协议才能注册");
                }
                break;
            }
            case 4: {
                String code = activity.codeInput.getText().toString().trim();
                if (code == null || code.length() == 0) {
                    activity.showTimedMessage("请输入短信验证码");
                } else if (code.length() != 6) {
                    activity.showTimedMessage("验证码为6位数字");
                } else {
                    // Unlike action 3, the agreement and phone checks come after the code check,
                    // and an empty phone gets the invalid-number message rather than its own
                    // prompt.
                    if (activity.agreeCheckBox.isChecked()) {
                        String phoneNumber = activity.phoneInput.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("[1][3456789]\\d{9}")) {
                            activity.showTimedMessage("手机号码输入不正确！");
                        } else {
                            KProgressHUD progressHud = KProgressHUD.create(this.activity);
                            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            progressHud.setLabel("正在登录...");
                            progressHud.setCancellable(false);
                            progressHud.show();
                            RMServerAPI.LoginOrNewWithMMSCode(phoneNumber, code, new LoginResultCallback(this.activity, progressHud));
                        }
                    } else {
                        activity.showTimedMessage("必须同意隐私声明和用户协议才能注册");
                    }
                }
                break;
            }
            case 5: {
                if (activity.agreeCheckBox.isChecked()) {
                    String phoneNumber = activity.phoneInput.getText().toString().trim();
                    String password = activity.passwordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("[1][3456789]\\d{9}")) {
                        activity.showTimedMessage("手机号码输入不正确！");
                    } else if (password.length() < 6 || password.length() > 20) {
                        activity.showTimedMessage("密码需要6-20位的数字或者英文字符！");
                    } else {
                        KProgressHUD progressHud = KProgressHUD.create(this.activity);
                        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        progressHud.setLabel("正在登录...");
                        progressHud.setCancellable(false);
                        progressHud.show();
                        // Password login reports through LoginCallback, not LoginResultCallback.
                        RMServerAPI.loginWithPassword(phoneNumber, password, new LoginCallback(this.activity, progressHud));
                    }
                } else {
                    activity.showTimedMessage("必须同意隐私声明和用户协议");
                }

                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
