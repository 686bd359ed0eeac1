/*
 * Handles the account screen's buttons with one listener class, using the action code passed at
 * construction to choose the button. Action 0 goes back. Most other actions open a screen: login,
 * purchase history, profile editing, password reset, account deletion, or by default the VIP
 * purchase screen. Logging out clears the session, redraws the screen and broadcasts a logout
 * notice.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.view.View;

import com.midatia.ezaudiocut_android.user.UserSession;

public final class UserInfoScreenClickListener implements View.OnClickListener {
    public final int action;
    public final UserInfoActivity activity;

    public UserInfoScreenClickListener(UserInfoActivity activity, int action) {
        this.action = action;
        this.activity=activity;
    }

     @Override
     public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.onBackPressed();
                break;
            case 1:
                Intent login = new Intent();
                login.setClass(activity, LoginActivity.class);
                activity.startActivity(login);
                break;
            case 2:
                // The session is cleared before updateViewsForLoginState so the screen redraws as
                // logged out. The broadcast then lets any registered receivers react.
                UserSession.logout();
                activity.updateViewsForLoginState();
                Intent logoutBroadcast = new Intent("EZAlbeTia_MT_Logout_Notice");
                activity.sendBroadcast(logoutBroadcast);
                break;
            case 3:
                Intent buyVipListActivity = new Intent(activity, BuyVipListActivity.class);
                activity.startActivity(buyVipListActivity);
                break;
            case 4:
                Intent modifyUserInfoActivity = new Intent(activity, ModifyUserInfoActivity.class);
                activity.startActivity(modifyUserInfoActivity);
                break;
            case 5:
                Intent resetPasswordActivity = new Intent(activity, ResetPasswordActivity.class);
                activity.startActivity(resetPasswordActivity);
                break;
            case 6:
                Intent deleteUser = new Intent(activity, DeleteUserActivity.class);
                activity.startActivity(deleteUser);
                break;
            // Any action code not listed above, such as 7, opens the purchase screen.
            default:
                Intent buyVip = new Intent(activity, BuyVipActivity.class);
                activity.startActivity(buyVip);
        }

    }
}
