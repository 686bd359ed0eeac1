package com.midatia.ezaudiocut_android.ui.setting;

import android.util.Log;

import com.midatia.ezaudiocut_android.user.RMUserInfo;
import com.midatia.ezaudiocut_android.user.UserSession;

/**
 * Handles a user-info reply. Failures and reply statuses are only logged, and a status-0 reply
 * with non-null data is saved into the UserSession singleton.
 */
public final class UserInfoCallback implements RMUserInfo.RMUserInfoCallback{
    public UserInfoCallback() {}

    public void requestFailed(Exception exception) {
        Log.d("Quray VIp failed", exception.toString());
    }

    public void requestSucceed(RMUserInfo.RMUserInfoResponse infoResponse) {
        if (infoResponse == null) {
            // A null reply returns before anything is logged.
            return;
        }
        if (infoResponse.status == 0) {
            if (infoResponse.data != null) {
                UserSession.getInstance().saveUserInfo(infoResponse.data);

            }
        } else {
            if (infoResponse.error != null) {
                String errMsg = infoResponse.error.err_msg;
            }
        }
        // Logged for every non-null reply, whether it succeeded or not.
        Log.d("Quray VIp", "Status :" + infoResponse.status);
    }
}
