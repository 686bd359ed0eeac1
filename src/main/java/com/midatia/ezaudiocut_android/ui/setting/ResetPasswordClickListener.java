/*
 * Handles clicks on the password-reset screen, with the action code given at construction choosing
 * the behaviour. The screen moves through steps kept in the activity's step field. Action 6
 * advances from step 0 once isPasswordValid passes and may send the first code, action 1 steps
 * back or closes, and action 0 submits the code with the new password, answered through
 * ResetPasswordUserInfoCallback. Actions 4 and 5 toggle the two password flags, 2 and 3 do
 * nothing, and any other code sends a code with true passed to sendVerificationCode.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;

import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;
    public final int action;

    public ResetPasswordClickListener(ResetPasswordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

        @Override
        public void onClick(View view) {
            switch (this.action) {
                case 0: {
                    KProgressHUD hud = KProgressHUD.create(activity);
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    hud.setLabel("处理中...");
                    hud.setCancellable(false);
                    hud.show();

                    String mmsCode = activity.sendCodeView.codeField.getText().toString().trim();
                    // Only the length is checked: "12345" shows the six-digit message and no
                    // request is sent.
                    if (mmsCode.length() != 6) {

                        activity.showHudMessage("验证码需要6位", null);

                    } else {
                        // 重置用户密码
                        String newPassword = activity.newPasswordView.password1Field.getText().toString().trim();
                        ResetPasswordUserInfoCallback callback = new ResetPasswordUserInfoCallback(activity, hud);
                        RMServerAPI.resetUserPasswordWithMMSCode(mmsCode, newPassword, callback);
                    }
                    break;
                }
                case 1: {
                    if (activity.step == 0) {
                        activity.finish();
                    } else {
                        // From step 1 this goes back to step 0 and redraws; at step 0 the activity
                        // finishes instead.
                        activity.step -= 1;
                        activity.showStep();
                    }
                    break;
                }
                case 2:
                case 3:
                    break;
                case 4: { // 第一个密码
                    activity.password1Hidden = !activity.password1Hidden;
                    activity.updatePasswordVisibility();
                    break;
                }
                case 5: { // 第二个密码
                    activity.password2Hidden = !activity.password2Hidden;
                    activity.updatePasswordVisibility();
                    break;
                }
                case 6: {
                    if (activity.step == 0 && activity.isPasswordValid()) {
                        activity.step += 1;
                        // verifyFlag limits this automatic send to the first advance: it is
                        // cleared afterwards, so going back and forward again does not resend.
                        // This call passes false, unlike the default branch, which passes true.
                        if (activity.verifyFlag) {
                            activity.sendVerificationCode(false);
                            activity.verifyFlag = false;
                        }
                        activity.showStep();
                    }
                    break;
                }
                default: { // 发送验证码
                    boolean showProgress = true;
                    activity.sendVerificationCode(showProgress);
                    break;
                }
            }
        }
    }
