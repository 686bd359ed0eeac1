/*
 * Keeps the user's account and VIP state in memory and writes each change it makes into the
 * private SharedPreferences file "localUserInfo". The constructor loads the fields from that file,
 * saveUserInfo overwrites them from a server RMUserInfo, and logout wipes them. logout,
 * getInstance and saveUserInfo work on the app-wide instance in EZAlbeTiaAPP.instance.userManager
 * rather than on this. The login, VIP and expiry checks derive their answers from those fields and
 * the current clock.
 */
package com.midatia.ezaudiocut_android.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.util.Date;
import java.util.UUID;

public final class UserSession {

    public String userId;      //用户ID
    public String phone;
    public String userName;
    public String token;
    public Date vipEndDate;
    public Date lastCheckDate; //上次校验时间
    public boolean everBuyVip;
    /**
     * The initializer 20 never survives construction: the constructor replaces it with the stored
     * value, or with 28 when none is stored.
     */
    public long canRenewDay= 20; //单位天
    public int lastLoginType = 0;
    public final String deviceId;
    public final SharedPreferences prefs; //保存到本地的参数
    public boolean agreedUserAgreement=false; //是否同意隐私协议
    public boolean notCheckSucceededAfterBuy=false;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences("localUserInfo", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        phone = prefs.getString("phone", "");
        userName = prefs.getString("userName", "");
        token = prefs.getString("token", "");
        long date_long = prefs.getLong("loginDate", 1627747200000L);
        new Date(date_long);
        date_long = prefs.getLong("vipEndDate", 1627747200000L);
        vipEndDate = new Date(date_long);
        everBuyVip = prefs.getBoolean("everBuyVip", false);

        // A fresh UUID is made on every construction, but it only becomes deviceId when no
        // "deviceID" is stored yet. In that case the equals check below is true and the UUID is
        // persisted, so later launches keep reusing the first one.
        String deviceID = UUID.randomUUID().toString();
        deviceId = prefs.getString("deviceID", deviceID);


        date_long = prefs.getLong("lastCheckDate", 1627747200000L);
        lastCheckDate = new Date(date_long);
        canRenewDay = prefs.getLong("canRenewDay", 28);
        lastLoginType = prefs.getInt("lastLoginType", 0);

        SharedPreferences.Editor editor = prefs.edit();
        if (deviceId.equals(deviceID))
        {
            editor.putString("deviceID", deviceId);
            editor.apply();
        }
        agreedUserAgreement= prefs.getBoolean("haveAgreenPrivacy", false);
        notCheckSucceededAfterBuy= prefs.getBoolean("notCheckSuccedAfterBuy", false);
    }

    /**
     * Static, so it clears the shared instance even when reached through another one. Writing a
     * null string removes the key, so the next constructor falls back to that key's default; the
     * two dates are stored as 0 instead.
     */
    public static void logout() {
        UserSession session = EZAlbeTiaAPP.instance.userManager;
        SharedPreferences.Editor editor;

        session.token = null;
        editor = session.prefs.edit();
        editor.putString("token", null);
        editor.apply();

        session.userId = null;
        editor = session.prefs.edit();
        editor.putString("userID", null);
        editor.apply();

        session.userName = null;
        editor = session.prefs.edit();
        editor.putString("userName", null);
        editor.apply();

        session.phone = null;
        editor = session.prefs.edit();
        editor.putString("phone", null);
        editor.apply();

        session.vipEndDate = null;
        editor = session.prefs.edit();
        editor.putLong("vipEndDate", 0L);
        editor.apply();

        session.everBuyVip = false;
        editor = session.prefs.edit();
        editor.putBoolean("everBuyVip", false);
        editor.apply();

        session.lastCheckDate = null;
        editor = session.prefs.edit();
        editor.putLong("lastCheckDate", 0L);
        editor.apply();
    }

    /**
     * The phone must be exactly 11 characters, the same length getMaskedPhone expects.
     */
    public final boolean isLoggedIn() {
        return userId != null && userId.length() > 0
                && phone != null && phone.length() == 11
                && token != null && token.length() > 0;
    }


    /**
     * Keeps the first three and last three characters with five asterisks between them, so
     * 12345678901 becomes 123*****901; any other length yields an empty string.
     */
    public String getMaskedPhone(){
        String mask="";
        if (phone.length() == 11)
        {
            mask = phone.substring(0,3) + "*****" + phone.substring(phone.length() - 3, phone.length());
        }
        return mask;
    }

    /**
     * True only when both the last server check and the current clock fall before vipEndDate;
     * after logout the dates are null and the answer is false.
     */
    public boolean hasActiveVip()
    {
          if (vipEndDate == null || lastCheckDate == null)
              return false;
          return lastCheckDate.getTime() < vipEndDate.getTime() && (new Date()).getTime() < vipEndDate.getTime();
    }

    public final void setNotCheckSucceededAfterBuy(boolean notCheckSucceededAfterBuy) {
        this.notCheckSucceededAfterBuy = notCheckSucceededAfterBuy;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notCheckSuccedAfterBuy", this.notCheckSucceededAfterBuy);
        editor.apply();
    }

    public static UserSession getInstance() {

        return EZAlbeTiaAPP.instance.userManager;
    }

    /**
     * Writes go to the shared instance. The server's tick fields are in seconds, and multiplying
     * by 1000L turns them into the milliseconds Date expects while keeping the product in long
     * arithmetic.
     */
    public final void saveUserInfo(RMUserInfo userInfo) {
        UserSession session = EZAlbeTiaAPP.instance.userManager;
        Date loginDate = new Date(userInfo.loginTimeTickSec * 1000L);
        Date vip_end_date = new Date(userInfo.vipEndDateTick * 1000L);
        Date lastCheckedDate = new Date(userInfo.curTimeTick * 1000L);
        SharedPreferences.Editor editor;

        session.token = userInfo.token; //验证信息
        editor = session.prefs.edit();
        editor.putString("token", session.token);
        editor.apply();

        session.userId = userInfo.uuid; //用户主键
        editor = session.prefs.edit();
        editor.putString("userID", session.userId);
        editor.apply();

        editor = session.prefs.edit();
        editor.putLong("loginDate", loginDate.getTime());
        editor.apply();

        session.phone = userInfo.phone;
        editor = session.prefs.edit();
        editor.putString("phone", session.phone);
        editor.apply();

        session.userName = userInfo.userName; //用户显示名称
        editor = session.prefs.edit();
        editor.putString("userName", session.userName);
        editor.apply();

        session.everBuyVip = userInfo.everBuyVip;
        editor = session.prefs.edit();
        editor.putBoolean("everBuyVip", session.everBuyVip);
        editor.apply();

        session.vipEndDate = vip_end_date;
        editor = session.prefs.edit();
        editor.putLong("vipEndDate", vip_end_date.getTime());
        editor.apply();

        session.lastCheckDate = lastCheckedDate; //最后验证时间：用于VIP计数
        editor = session.prefs.edit();
        editor.putLong("lastCheckDate", lastCheckedDate.getTime());
        editor.apply();

        session.canRenewDay = userInfo.canBuyDay;
        editor = session.prefs.edit();
        editor.putLong("canRenewDay", session.canRenewDay);
        editor.apply();

        // A pending post-purchase flag is cleared once the newly saved dates show an active VIP,
        // and setNotCheckSucceededAfterBuy persists that change.
        if (notCheckSucceededAfterBuy)
        {
            if (hasActiveVip())
            {
                setNotCheckSucceededAfterBuy(false);
            }
        }
    }


    //如果超过一个月没有checkuserinfo，自动退出
    public final void checkLoginExpired() {
        // 30L forces long arithmetic, since 30 days is 2,592,000,000 ms. Example: a last check at
        // day 0 with now at day 31 leads to logout plus the relogin broadcast; a null
        // lastCheckDate, as after logout, returns without broadcasting.
        Date now = new Date();
        if (lastCheckDate == null || (lastCheckDate.getTime() + 30L * 86400000) >= now.getTime())
            return;

        logout();
        Intent intent = new Intent("EZAlbeTia_MT_Need_Relogin");
        EZAlbeTiaAPP.instance.sendBroadcast(intent);
    }

    /**
     * Not logged in gives false, and with no active VIP the result is true. With an active VIP the
     * result is true only inside the renewal window: with canRenewDay 28, 10 days left gives true
     * and 40 days left gives false.
     */
    public final boolean isVip() {

         boolean loggedIn = isLoggedIn();
         if (!loggedIn) {
             return false; //没登陆VIP就无效
         }
        boolean result;
        if (hasActiveVip()) {
            //VIP有效时，仅在到期前可续费天数内返回true
            long canRenewMilliSec = canRenewDay * 86400000L; //可以续费的有效期 milliseconds
            result = (vipEndDate.getTime() - (new Date()).getTime()) < canRenewMilliSec;
        }
        else
        {
            result = true;
        }
        return result;
    }
}
