/*
 * Applies a VIP-list reply on the UI thread. Status 0 with data replaces and sorts the activity's
 * items, may trigger a user-info refresh, and redraws the list. Any other status shows a refresh
 * error.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.RMVipInfo;
import version.AdvancedVersionChecker;

import java.util.Collections;
import java.util.Date;

public final class VipInfoResponseTask implements Runnable {
    public final VipInfoCallback callback;
    public final RMVipInfo.RMVipInfoResponse response;
    public VipInfoResponseTask(VipInfoCallback callback, RMVipInfo.RMVipInfoResponse response){
        this.callback = callback;
        this.response = response;
    }

    public void run() {
        // Runs first, so the pull-to-refresh spinner stops on success, empty data and error alike.
        this.callback.activity.refreshLayout.setRefreshing(false);
        if(this.response.status == 0){
            // Null or empty data leaves the old items and the adapter untouched.
            if(this.response.data != null && this.response.data.size() != 0){
                this.callback.activity.items = this.response.data;
                // VipDateComparator orders the items by createDateTick, largest first.
                Collections.sort(this.callback.activity.items, new VipDateComparator());
                long now = new Date().getTime();
                for (RMVipInfo vipInfo : this.callback.activity.items) {
                    // Finds the first entry in that order that is paid (payStatus 1) and not yet
                    // past skuEndDateTick.
                    if (vipInfo.payStatus == 1 && now < vipInfo.skuEndDateTick) {
                        EZAlbeTiaAPP.instance.adHelper.getClass();
                        if(!AdvancedVersionChecker.isAdvancedVersion()
                        ) {
                            // Without the advanced version, a user-info refresh is requested, and
                            // UserInfoCallback saves its result into UserSession.
                            RMServerAPI.checkUserLoginfo(new UserInfoCallback());
                        }
                        // The break stops the loop at the first match, so at most one request is
                        // sent.
                        break;
                    }
                }
                callback.activity.adapter.notifyDataSetChanged();
            }
        }else{
            // Falls back to a fixed text when the reply carries no error object.
            String msg = response.error != null ? response.error.err_msg : "未知错误";
            BuyVipListActivity.showRefreshError(callback.activity, msg);
        }
    }
}
