/*
 * Shows the user's account at the top of the settings screen. Every constructor inflates the
 * layout and binds the name, phone, VIP and login views. refreshUserInfo then fills them from the
 * UserSession singleton. When the user is logged in, it shows the login group with the name, the
 * masked phone, a VIP status line and a renew button; otherwise it shows only the login button.
 * getVipString and getRenewText build the texts and return empty strings when no one is logged in.
 * refreshUserInfo relies on the fields that initViews binds.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.user.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.core.content.ContextCompat;

public class UserInfoHeaderView extends FrameLayout {

    /* ═══════════════════════════════════════════════════════════════
     *  UI 组件引用
     * ═══════════════════════════════════════════════════════════════ */
    public TextView  userNameText;
    public TextView  userDetailText;
    public Button    vipRenewButton;
    public TextView  vipInfoText;
    public TextView  loginButton;
    public View      loginGroup;

    /* ═══════════════════════════════════════════════════════════════
     *  构造函数 & 初始化
     * ═══════════════════════════════════════════════════════════════ */
    public UserInfoHeaderView(Context context) {
        super(context);
        initViews(context);
    }
    public UserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public UserInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        // A non-null root attaches the inflated layout to this view, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_user_info_header, this);

        // 绑定视图
        ImageView iconImage  = findViewById(R.id.iconImage);
        userNameText         = findViewById(R.id.userNameTextID);
        userDetailText       = findViewById(R.id.userDetailTextID);
        loginGroup           = findViewById(R.id.loginUserGroup);
        vipInfoText          = findViewById(R.id.vipInfoDetailID);
        loginButton          = findViewById(R.id.loginBtn);
        vipRenewButton       = findViewById(R.id.vipRenewID);
    }

    /* ═══════════════════════════════════════════════════════════════
     *  用户信息刷新（核心逻辑）
     * ═══════════════════════════════════════════════════════════════ */
    public final void refreshUserInfo() {
        UserSession userSession = UserSession.getInstance();

        if (userSession.isLoggedIn()) {
            // ── 已登录状态 ──
            loginGroup.setVisibility(View.VISIBLE);

            userNameText.setText(userSession.userName);
            userDetailText.setText(userSession.getMaskedPhone());

            String vipInfo = getVipString();
            boolean expired = userSession.isVip();

            // The VIP line is red when isVip() returns true and uses the normal text colour
            // otherwise.
            int red  = ContextCompat.getColor(getContext(), R.color.redColor);
            int text = ContextCompat.getColor(getContext(), R.color.colorText);
            int color = expired ? red : text;
            vipInfoText.setTextColor(color);
            vipInfoText.setText(vipInfo);

            loginButton.setVisibility(View.GONE);

            // VIP 按钮可见性
            vipRenewButton.setVisibility(userSession.isVip() ? View.VISIBLE : View.GONE);
            String renewText = getRenewText();
            vipRenewButton.setText(renewText);
        } else {
            // ── 未登录状态 ──
            loginGroup.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /* ═══════════════════════════════════════════════════════════════
     *  文本构建
     * ═══════════════════════════════════════════════════════════════ */
    public String getRenewText() {
        UserSession s = UserSession.getInstance();
        if (s.isLoggedIn()) {
            // everBuyVip chooses the label: a past buyer sees the renew text and anyone else sees
            // the upgrade text.
            if (s.everBuyVip) {
                return "续费";
            } else {
                return "升级高级版";
            }
        } else {
            return "";
        }
    }

    public String getVipString() {
        UserSession s = UserSession.getInstance();
        if (!s.isLoggedIn()) {
            return "";
        }

        if (!s.everBuyVip) {
            return "尚未升级高级版";
        }

        // Formats to minute precision, using the device's default locale and time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currDate = new Date();

        // 判断是否永久有效（离当前时间超过2年视为永久）
        if (s.vipEndDate.getTime() > currDate.getTime() + 1000L * 60 * 60 * 24 * 365 * 2) {
            return "永久有效";
        }

        // The checks run in order: permanent, still in the future, then past. A future end date
        // gives the "about to expire" label when isVip() is true and the validity label otherwise.
        // An end date at or before now gives the expired label.
        if (s.vipEndDate.getTime() > currDate.getTime()) {
            String until = df.format(s.vipEndDate);
            if (s.isVip()) {
                return "高级版即将过期: " + until;
            } else {
                return "高级版有效期: " + until;
            }
        } else {
            return "高级版已过期: " + df.format(s.vipEndDate);
        }
    }
}
