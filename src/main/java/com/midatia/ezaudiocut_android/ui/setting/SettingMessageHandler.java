/*
 * Handler.Callback shared by the buy-VIP and login screens, with the type choosing which one. Type
 * 0 casts the activity to BuyVipActivity and handles payment messages. Any other type casts it to
 * LoginActivity and handles code-sending and login messages. Each message is dispatched on
 * msg.what, and unlisted codes do nothing.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import java.util.Map;

public final class SettingMessageHandler implements Handler.Callback {
    public final int type;
    public final BaseActivity activity;
    public SettingMessageHandler(BaseActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }
    public boolean handleMessage(Message msg){
        switch (this.type){
            case 0:
                String s = "";
                switch (msg.what) {
                    case 10:
                        // What 10 shows the bundle's "title" string as an alert with no dismiss
                        // listener.
                        s = msg.getData().getString("title");
                        BuyVipActivity.showAlertDialog((BuyVipActivity) activity, s, null);
                        break;
                    case 1:
                        @SuppressWarnings("unchecked")
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        String strRet = null;
                        if (result != null) {
                            // Only resultStatus feeds the dialog. A null map or a missing key
                            // leaves strRet null when it reaches describePayCode.
                            for (String key : result.keySet()) {
                                if (TextUtils.equals(key, "resultStatus")) {
                                    strRet = result.get(key);
                                } else if (TextUtils.equals(key, "result")) {
                                    s = result.get(key);
                                } else if (TextUtils.equals(key, "memo")) {
                                    s = result.get(key);
                                }
                            }
                        }
                        String strMsg = BuyVipActivity.describePayCode(strRet);
                        // Unlike what 10, this dialog gets a DialogDismissListener.
                        BuyVipActivity.showAlertDialog((BuyVipActivity) activity, strMsg, new DialogDismissListener());
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (msg.what) {
                    case 1:
                        LoginActivity loginActivity = (LoginActivity) activity;
                        // What 1 means the code was sent: a countdown in mode 1 starts before the
                        // success message.
                        CodeCountDownTimer timer = new CodeCountDownTimer(loginActivity, 1);
                        timer.start();
                        loginActivity.showTimedMessage("成功发送验证码！");
                        break;
                    case 2:
                        loginActivity = (LoginActivity) activity;
                        // What 2 and what 4 both show the bundle's "Message" string and show
                        // nothing when it is absent.
                        BaseBundle bundle2 = msg.getData();
                        if (bundle2 != null) {
                            String errMsg = bundle2.getString("Message");
                            if (errMsg != null) {
                                loginActivity.showTimedMessage(errMsg);
                            }
                        }
                        break;
                    case 3:
                        loginActivity = (LoginActivity) activity;
                        Intent intent = loginActivity.getIntent();
                        if (intent != null) {
                            // What 3: the buy page opens only if the launching intent asked for it
                            // and the user has no active VIP. The login screen finishes in either
                            // case.
                            if (intent.getBooleanExtra("ShowBuyAfterLoginSucceed", false) &&
                                    !EZAlbeTiaAPP.instance.userManager.hasActiveVip()) {
                                Intent i = new Intent();
                                i.setClass(loginActivity, BuyVipActivity.class);
                                loginActivity.startActivity(i);
                            }
                        }
                        loginActivity.finish();
                        break;
                    case 4:
                        loginActivity = (LoginActivity)activity;
                        BaseBundle bundle4 = msg.getData();
                        if (bundle4 != null) {
                            String errMsg = bundle4.getString("Message");
                            if (errMsg != null) {
                                loginActivity.showTimedMessage(errMsg);
                            }
                        }
                        break;
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
