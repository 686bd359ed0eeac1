/*
 * Shows the account screen built from UserSession.getInstance(). onCreate installs a custom action
 * bar and binds every view and click listener. onStart then calls updateViewsForLoginState, so the
 * screen matches the session each time it comes to the front. Logged-out users see only the login
 * button. Logged-in users see their name, masked phone, a membership line and, when eligible, a
 * renew or upgrade button. Clicks go to UserInfoScreenClickListener with codes 0 to 7, and the
 * action bar's refresh button goes to UserInfoRefreshListener.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseActivity {

    public Button loginButton;
    public static final int DEFAULT_VALUE = 0;
    public TextView titleText;
    public TextView vipInfoDetailText;
    public View vipListView;
    public ImageButton backButton;
    public ImageButton recoverButton;
    public TextView userDetailText;
    public View deleteUserView;
    public View modifyInfoView;
    public View setPwdView;
    public TextView userNameText;
    public View loginUserGroup;
    public FrameLayout logoutView;
    public Button vipRenewButton;
    public Handler uiHandler = null;

    /**
     * Drives visibility and text from the session's login state, everBuyVip, vipEndDate and
     * isVip().
     */
    public final void updateViewsForLoginState() {
        UserSession sessionInfo = UserSession.getInstance();
        if (sessionInfo.isLoggedIn() == true) {
            loginUserGroup.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
            vipInfoDetailText.setVisibility(View.VISIBLE);
            String userEmail = sessionInfo.userName;
            String userDetail = sessionInfo.getMaskedPhone();
            userNameText.setText(userEmail);
            userDetailText.setText(userDetail);
            UserSession vipSession = UserSession.getInstance();
            String vipDescription;
            if (vipSession.isLoggedIn()) {
                if (vipSession.everBuyVip) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date now = new Date();
                    // an expiry more than two years ahead counts as permanent
                    vipDescription = vipSession.vipEndDate.getTime() > now.getTime() + 63072000000L ? "永久有效"
                            : vipSession.vipEndDate.getTime() > now.getTime()
                            ? "高级版有效期: " + format.format(vipSession.vipEndDate)
                            : "高级版已过期: " + format.format(vipSession.vipEndDate);
                } else {
                    vipDescription = "尚未升级高级版";
                }
            } else {
                vipDescription = "";
            }
            vipInfoDetailText.setText(vipDescription);
            // The renew button shows when the user never bought, or when they bought and isVip()
            // is still true. A purchase whose membership has lapsed hides it.
            boolean showRenew = !sessionInfo.everBuyVip?true:sessionInfo.isVip();
            vipRenewButton.setVisibility(showRenew == true?View.VISIBLE:View.GONE);
            // A user who bought before sees the renew title and anyone else sees the upgrade
            // title. The empty title applies only if the session reports not logged in.
            String buttonTitle = UserSession.getInstance().isLoggedIn()?UserSession.getInstance().everBuyVip?"续费":"升级高级版":"";
            vipRenewButton.setText(buttonTitle);

        } else {
            vipInfoDetailText.setVisibility(View.GONE);
            loginUserGroup.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        // The title, back and refresh views live in the custom action bar layout, so they are
        // bound only when both the action bar and its custom view exist.
        if (actionBar != null) {

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar_buy_vip);
            View customView = actionBar.getCustomView();
            if (customView != null) {
                this.titleText = (TextView) customView.findViewById(R.id.titleID);
                this.backButton = (ImageButton) customView.findViewById(R.id.backBtnID);
                this.recoverButton = (ImageButton) customView.findViewById(R.id.recoverIAPID);

                backButton.setOnClickListener(new UserInfoScreenClickListener(this, 0));
                recoverButton.setOnClickListener(new UserInfoRefreshListener(this));
            }
        }
        // The content view must be set before the findViewById calls below, which search it.
        this.setContentView(R.layout.activity_user_info);

        ImageView avatarImage = (ImageView) findViewById(R.id.iconImage);
        this.userNameText = (TextView) findViewById(R.id.userNameTextID);
        this.userDetailText = (TextView) findViewById(R.id.userDetailTextID);
        this.vipInfoDetailText = (TextView) findViewById(R.id.vipInfoDetailID);
        this.vipListView = findViewById(R.id.vipListID);
        this.deleteUserView = findViewById(R.id.deleteUserID);
        this.vipRenewButton = (Button)findViewById(R.id.vipRenewID);
        this.modifyInfoView = findViewById(R.id.modifyInfoID);
        this.setPwdView = findViewById(R.id.setPwdID);
        this.logoutView = (FrameLayout) findViewById(R.id.logoutView);
        this.loginButton = (Button) findViewById(R.id.loginBtn);
        this.loginUserGroup = findViewById(R.id.loginUserGroup);

        loginButton.setOnClickListener(new UserInfoScreenClickListener(this, 1));
        logoutView.setOnClickListener(new UserInfoScreenClickListener(this, 2));

        vipListView.setOnClickListener(new UserInfoScreenClickListener(this, 3));
        modifyInfoView.setOnClickListener(new UserInfoScreenClickListener(this, 4));
        setPwdView.setOnClickListener(new UserInfoScreenClickListener(this, 5));
        deleteUserView.setOnClickListener(new UserInfoScreenClickListener(this, 6));

        vipRenewButton.setOnClickListener(new UserInfoScreenClickListener(this, 7));



        titleText.setText("用户信息");
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-reading the session on every start shows the current state after returning from
        // another screen that changed it.
        this.updateViewsForLoginState();

    }


}
