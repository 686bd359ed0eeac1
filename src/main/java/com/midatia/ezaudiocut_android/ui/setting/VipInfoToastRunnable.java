/*
 * Posted to the UI thread by UserInfoLoadCallback: action 0 after an active VIP is confirmed, or 1
 * when it is not and refreshOnFail is set. It either closes the purchase screen or shows a fixed
 * alert on it.
 */
package com.midatia.ezaudiocut_android.ui.setting;

public final class VipInfoToastRunnable implements Runnable {
    public final int action;
    public final BuyVipActivity activity;

    public VipInfoToastRunnable(BuyVipActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * 0：关闭购买页面；其他：提示获取购买信息失败。
     */
    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.activity.finish();
                break;
            default:
                BuyVipActivity.showAlertDialog(this.activity, "获取购买信息失败，可能因为网络问题导致付款信息延迟，请等待1分钟后重试。如果扣款超过5分钟没有成功获取高级版，请联系客服QQ(100000000)，邮件(support@vendor.example), 可以在软件设置中获取更多的联系方式", null);
        }

    }
}
