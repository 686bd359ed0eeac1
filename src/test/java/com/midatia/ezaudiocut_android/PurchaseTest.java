/*
 * Exercises the VIP purchase screens against a local AppServer. Each test gets a fresh server on a
 * free port, a logged-in session and a filled SKU cache before any activity is built. Orders
 * travel through RMServerAPI to the server, whose orders list and markPaid let a test inspect and
 * change payment state, while UserSession holds the VIP result the app derives from it.
 * Asynchronous work is waited for with AccountTest.await, and alerts are read from the newest
 * Robolectric AlertDialog.
 */
package com.midatia.ezaudiocut_android;

import static com.midatia.ezaudiocut_android.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipListActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.RMSkuCache;
import com.midatia.ezaudiocut_android.user.UserSession;
import com.midatia.ezaudiocut_android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;
import payment.util.PropertyFiles;

/** The VIP purchase against the server stand-in: products, orders by WeChat and Alipay (never paid here), the VIP check, the history. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    AppServer server;

    @Before
    public void startAndLogin() throws Exception {
        server = new AppServer();
        // start(0) lets the server pick a free port and returns it. serverBaseURL must point there
        // before the app starts, because the app's start already queries the SKUs.
        RMServerAPI.serverBaseURL = "http://127.0.0.1:" + server.start(0);
        AgreedApp.start(); // its start fills the SKU cache from /Sku/QueryAll
        // account.server is set so that AccountTest's login steps run against this test's server.
        AccountTest account = new AccountTest();
        account.server = server;
        account.loginWithCode();
        // The SKU fill is asynchronous, so setup waits until the cache can be read; the product
        // labels checked later come from it.
        await(() -> RMSkuCache.loadFromCache() != null);
    }

    @After
    public void stopServer() {
        // Stopping per test frees the port; the next test starts a new server with an empty order
        // list.
        server.stop();
    }

    /**
     * Returns the newest AlertDialog's message, or an empty string when none has been shown, so it
     * can be polled inside await without a null check.
     */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void productsFromTheServerAndAnAlipayOrderEndsUnpaid() throws Exception {
        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        assertEquals("1.00元/1天", buy.oneDayRadio.getText().toString());
        assertEquals("8.00元/1个月", buy.oneMonthRadio.getText().toString());
        assertEquals("68.00元/永久", buy.foreverRadio.getText().toString());
        // The third product is chosen, so the Alipay order placed below is for A1003 and the
        // detail text belongs to that product.
        buy.skuGroup.check(R.id.skuThree);
        assertEquals("一次性购买，永久使用", buy.skuDetailText.getText().toString());
        buy.privacyButton.performClick();
        assertTrue(shadowOf(buy).getNextStartedActivity().getStringExtra("openWebUrl").endsWith("/privacy_ch.html"));
        buy.termsButton.performClick();
        assertTrue(shadowOf(buy).getNextStartedActivity().getStringExtra("openWebUrl").endsWith("/termofuse_ch.html"));
        // The Alipay order reaches the server with payType 1 and stays at payStatus 0. The screen
        // stays open after the cancellation alert.
        buy.alipayGroup.performClick();
        await(() -> alert().equals("用户中途取消"));
        assertEquals("A1003", server.orders.get(0).skuID);
        assertEquals(1, server.orders.get(0).payType);
        assertEquals(0, server.orders.get(0).payStatus);
        assertFalse(buy.isFinishing());
    }

    @Test
    public void weChatNotInstalledIsReportedAndItsFailureIsBroadcast() throws Exception {
        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        buy.wechatGroup.performClick();
        // Once the server has the order, the WeChat path starts an activity for a result. That
        // intent is replayed into a real WXPayEntryActivity so its screen can be checked; payType
        // 3 marks WeChat.
        await(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(3, server.orders.get(0).payType);
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        TextView text = wx.findViewById(R.id.contentTextID);
        assertEquals("没有安装微信，请安装微信或者使用其他支付方式", text.getText().toString());
        // Without WeChat installed no payment goes out, so wxPayPending stays false.
        assertFalse(PropertyFiles.wxPayPending);

        PayResp cancelled = new PayResp();
        // errCode -2 is shown with the code in parentheses, and the failure is broadcast under the
        // WechatPayFailed action.
        cancelled.errCode = -2;
        wx.onResp(cancelled);
        assertEquals("用户取消支付(-2)", text.getText().toString());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "EZAlbeTia_MT_WechatPayFailed".equals(i.getAction())));
    }

    @Test
    public void onlyAnOrderThePaymentServerMarksPaidMakesTheVipActive() throws Exception {
        ActivityController<BuyVipActivity> controller = Robolectric.buildActivity(BuyVipActivity.class).setup();
        BuyVipActivity buy = controller.get();
        buy.wechatGroup.performClick();
        // Only one order must exist before the success broadcast, so that orders.get(0) below is
        // that order.
        await(() -> server.orders.size() == 1);
        // WeChat reports success but the server has no payment: the retry-or-contact alert, the check is owed
        buy.sendBroadcast(new Intent("EZAlbeTia_MT_WechatPaySucced").setPackage(buy.getPackageName()));
        await(() -> alert().contains("请等待1分钟后重试"));
        assertFalse(UserSession.getInstance().hasActiveVip());
        // The VIP check failed, so notCheckSucceededAfterBuy stays set and the check is repeated
        // later.
        assertTrue(UserSession.getInstance().notCheckSucceededAfterBuy);
        assertFalse(buy.isFinishing());

        // Once the order is paid, restarting the activity with wxPayPending set makes it clear the
        // flag and run the VIP check again; the check now succeeds and finishes the screen.
        server.markPaid(server.orders.get(0));
        PropertyFiles.wxPayPending = true; // back from WeChat
        controller.pause().stop().restart().start();
        assertFalse(PropertyFiles.wxPayPending);
        await(buy::isFinishing);
        assertTrue(UserSession.getInstance().hasActiveVip());
        assertFalse(UserSession.getInstance().notCheckSucceededAfterBuy);
    }

    @Test
    public void historyListsNewestFirstAndRechecksAPaidOrder() throws Exception {
        // Two orders are made directly through the API without a screen: A1001 by payType 3 and
        // A1002 by payType 1.
        RMServerAPI.requestSignOrder("A1001", 3, null);
        await(() -> server.orders.size() == 1);
        // Moving the first order a minute back gives the two orders distinct dates, so
        // newest-first puts A1002 at the top.
        server.orders.get(0).createDateTick -= 60000;
        RMServerAPI.requestSignOrder("A1002", 1, null);
        await(() -> server.orders.size() == 2);
        // Only the older order is paid, and no VIP check has run since, so the session still has
        // no VIP.
        server.markPaid(server.orders.get(0));
        assertFalse(UserSession.getInstance().hasActiveVip());

        BuyVipListActivity list = Robolectric.buildActivity(BuyVipListActivity.class).setup().get();
        // The list loads asynchronously; its items are only complete once the refresh indicator
        // stops.
        await(() -> !list.refreshLayout.isRefreshing());
        assertEquals("A1002", list.items.get(0).skuID);
        assertEquals("A1001", list.items.get(1).skuID);
        assertEquals(2, list.listView.getAdapter().getCount());
        View row = list.listView.getAdapter().getView(1, null, list.listView);
        // The date must be formatted exactly as the row shows it, down to minutes, from the paid
        // order's shifted createDateTick.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(server.orders.get(0).createDateTick));
        String shown = AccountTest.texts(row); // product, price, order date, pay type, order id, VIP period, status
        // The paid row carries a VIP period between the order id and the status, so only its start
        // and end are matched.
        assertTrue(shown, shown.startsWith("高级版1天|1.00元|" + date + "|微信支付|" + server.orders.get(0).orderID + "|"));
        assertTrue(shown, shown.endsWith("|已支付|"));
        // The unpaid Alipay row has empty VIP period fields, which appear as consecutive
        // separators before its status.
        assertTrue(AccountTest.texts(list.listView.getAdapter().getView(0, null, list.listView)).endsWith("|支付宝|" + server.orders.get(1).orderID + "|||未支付|"));
        // Opening the history rechecks the paid order, which eventually activates the VIP.
        await(() -> UserSession.getInstance().hasActiveVip()); // the paid order's VIP wasn't active here yet
    }
}
