/*
 * Radio-group change handler shared by two screens. Type 0 treats the activity as BuyVipActivity
 * and refreshes its SKU details on any change. Any other type treats it as LoginActivity and swaps
 * between the quick-login and password-login groups. The activity must match the type, or the cast
 * throws ClassCastException.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;
import android.widget.RadioGroup;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public final class LoginTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    public final BaseActivity activity;

    public LoginTypeListener(BaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId){
        switch (this.type){
            case 0:
                BuyVipActivity buyVipActivity = (BuyVipActivity)activity;
                buyVipActivity.updateSkuDetail();
                break;
            default:
                // Checked ids other than rapidLogin and loginPwD leave both groups as they are.
                if ((checkedId == R.id.rapidLogin)) {
                    LoginActivity loginActivity = (LoginActivity) activity;
                    loginActivity.rapidLoginGroup.setVisibility(View.VISIBLE);
                    loginActivity.passwordLoginGroup.setVisibility(View.GONE);
                } else {
                    if (checkedId == R.id.loginPwD) {
                        LoginActivity loginActivity = (LoginActivity) activity;
                        loginActivity.rapidLoginGroup.setVisibility(View.GONE);
                        loginActivity.passwordLoginGroup.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
