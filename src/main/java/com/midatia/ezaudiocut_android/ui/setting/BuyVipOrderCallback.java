/*
 * Handles the server's reply to an order request and starts payment. The HUD passed in is
 * dismissed first on both success and failure. A successful reply with data goes to
 * WXPayEntryActivity as a parcelable extra when payType is 3, or to a new thread built from the
 * signed pre-order string when payType is 1. Other outcomes post the server's error message to the
 * activity.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.midatia.ezaudiocut_android.user.RMOrderInfo;
import com.midatia.ezaudiocut_android.wxapi.WXPayEntryActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class BuyVipOrderCallback implements RMOrderInfo.RMOrderInfoCallback{
    public final BuyVipActivity activity;
    public final KProgressHUD progressDialog;
    /**
     * Chooses the payment branch in requestSucceed. A successful order with any value other than 3
     * or 1 is dropped silently.
     */
    public final int payType;

    public BuyVipOrderCallback(BuyVipActivity activity, KProgressHUD progressDialog, int payType) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.payType = payType;
    }

    @Override
    public void requestSucceed(RMOrderInfo.RMOrderInfoResponse response) {
        this.progressDialog.dismiss();

        if (response == null) {
            return;
        }

        // A nonzero status falls through to the error message below, and so does status 0 with
        // null data.
        if (response.status == 0) {
            RMOrderInfo orderInfo = response.data;
            if (orderInfo != null) {
                if (payType == 3) {
                    Intent intent = new Intent(activity, WXPayEntryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("RMOrderInfo", orderInfo);
                    intent.putExtras(bundle);
                    // Request code 100 identifies this launch when the activity's onActivityResult
                    // is called.
                    activity.startActivityForResult(intent, 100);
                    return;
                }
                if (payType == 1) {
                    String orderInfoStr =  orderInfo.signedPreOrderInfo;
                    android.support.v4.media.g_2 r = new android.support.v4.media.g_2(activity, 25, orderInfoStr);
                    // The g_2 runnable is started on its own thread rather than on the caller's
                    // thread.
                    Thread payThread = new Thread(r);
                    payThread.start();
                }
                return;
            }
        }

        BuyVipActivity.postTitleMessage(this.activity, response.error.err_msg);
        int errorCode = response.error.err_code;
    }

    @Override
    public void requestFailed(Exception exception) {
        this.progressDialog.dismiss();
        Log.e("Request Sign failed", "");
        BuyVipActivity.postTitleMessage(this.activity, exception.toString());
    }
}
