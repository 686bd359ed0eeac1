/*
 * Plain user record. RMUserInfoResponse wraps one with a status and RMAPIError, and
 * RMUserInfoCallback receives that response on success or the exception on failure.
 */
package com.midatia.ezaudiocut_android.user;

public class RMUserInfo {
    public String uuid;
    public String token;
    public String userName;
    public String phone;
    public int canBuyDay;
    public boolean everBuyVip;
    public String loginDate;
    public long loginTimeTickSec;
    public long vipEndDateTick;
    public long curTimeTick;

    public static interface RMUserInfoCallback{
        void requestSucceed(RMUserInfoResponse resp);
        void requestFailed(Exception e);
    }

    public static class RMUserInfoResponse{
        public int status;
        public RMUserInfo data;
        public RMAPIError error;
    }

}
