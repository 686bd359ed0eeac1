/*
 * Receives the VIP-list result for BuyVipListActivity and moves its handling to the UI thread. A
 * success goes to VipInfoResponseTask; a failure goes to a runnable built from this callback and
 * the exception.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.util.Log;

import com.midatia.ezaudiocut_android.user.RMVipInfo;

public final class VipInfoCallback implements RMVipInfo.RMVipInfoCallback {

    public final BuyVipListActivity activity;
    public VipInfoCallback(BuyVipListActivity activity){
        this.activity = activity;
    }
    public void requestFailed(Exception exception) {
        Log.e("请求失败", "");
        // reports the failure on the UI thread
        android.support.v4.media.g_2 runnable = new android.support.v4.media.g_2(this, 27, exception);
        activity.runOnUiThread(runnable);
    }

    public void requestSucceed(RMVipInfo.RMVipInfoResponse infoResponse) {
        if (infoResponse == null) {
            // A null reply is dropped, so VipInfoResponseTask never runs and the refresh spinner
            // is not stopped in that case.
            return;
        }
        VipInfoResponseTask responseTask = new VipInfoResponseTask(this, infoResponse);
        activity.runOnUiThread(responseTask);
        return;
    }

}
