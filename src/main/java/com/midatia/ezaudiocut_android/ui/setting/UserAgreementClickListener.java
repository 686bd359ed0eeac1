/*
 * Handles the clicks on the user agreement screen; the branch is fixed by the action code.
 * Agreeing records consent in the session's preferences, starts the app's services, opens the main
 * screen and closes this one. Other actions close the screen or show the terms or privacy page.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.PublicWebViewActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final int action;
    public final UserAgreementActivity activity;

    public UserAgreementClickListener(UserAgreementActivity activity, int action) {
        this.action = action;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                // 记录用户已同意隐私协议
                UserSession userSession = EZAlbeTiaAPP.instance.userManager;
                // The in-memory flag is set first and then written under "haveAgreenPrivacy", so
                // the stored value matches the session. apply() commits the write asynchronously.
                userSession.agreedUserAgreement = true;
                SharedPreferences.Editor editor = userSession.prefs.edit();
                editor.putBoolean("haveAgreenPrivacy", userSession.agreedUserAgreement);
                editor.apply();
                // The services start only after consent has been recorded.
                EZAlbeTiaAPP.instance.initServices();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                // Empty animations replace the default transition into the main screen.
                activity.overridePendingTransition(R.anim.empty, R.anim.empty);
                activity.finish();
                break;
            case 2:
                PublicWebViewActivity.launch(activity, "http://www.vendor.example/EZAlbeTia_Web/android/termofuse_ch.html");
                break;
            default:
                PublicWebViewActivity.launch(activity, "http://www.vendor.example/EZAlbeTia_Web/android/privacy_ch.html");
        }

    }
}
