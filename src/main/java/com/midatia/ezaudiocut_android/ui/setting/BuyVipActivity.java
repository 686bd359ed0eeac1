/*
 * Runs the membership purchase screen. onCreate builds a custom action bar and the content view,
 * labels the three plan radio buttons from cached SKU prices, and registers a broadcast receiver
 * for payment results, which onDestroy unregisters. requestOrder looks up the checked plan's SKU
 * id in the same cache and asks RMServerAPI to sign an order, handing a spinner and the pay code
 * to BuyVipOrderCallback. Messages sent to the main-looper handler, such as the title message with
 * code 10, are processed by SettingMessageHandler on the UI thread. On start, the static
 * PropertyFiles.wxPayPending flag triggers one user-info check and is then cleared.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.RMSkuCache;
import com.midatia.ezaudiocut_android.user.RMSkuInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

import payment.util.PropertyFiles;
import androidx.appcompat.app.ActionBar;
import app.ui.action.WechatPayReceiver;

public class  BuyVipActivity extends BaseActivity {

    public static final int INITIAL_CODE = 0;
    public ImageButton recoverButton;
    public WechatPayReceiver noticeReceiver;
    public RadioGroup skuGroup;
    public View alipayGroup;
    public View wechatGroup;
    public RadioButton oneDayRadio;
    public RadioButton oneMonthRadio;
    public RadioButton foreverRadio;
    public TextView skuDetailText;
    public TextView titleText;
    public ImageButton backButton;
    public Button privacyButton;
    public Button termsButton;

    /**
     * Bound to the main looper, so SettingMessageHandler (code 0) handles every message on the UI
     * thread, whichever thread sent it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new SettingMessageHandler(this, 0));

    /**
     * Stores the title under the key "title" in a message with what = 10, so the handler side must
     * read the same key and code.
     */
    public static void postTitleMessage(final BuyVipActivity activity, final String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        Message message = new Message();
        message.what = 10;
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }

    /**
     * Maps a payment result code string to a message; any unknown code gives the generic error
     * text; a null code counts as unknown.
     */
    public static String describePayCode(String code) {
        final String describe;

        // A switch on a null String throws NullPointerException, so null is replaced before
        // matching.
        switch (code == null ? "" : code) {
            case "9000": {
                describe = "订单支付成功";
                break;
            }
            case "8000": {
                describe = "正在处理中，支付结果未知（有可能已经支付成功）";
                break;
            }
            case "4000": {
                describe = "订单支付失败";
                break;
            }
            case "5000": {
                 describe = "重复请求";
                break;
            }
            case "6001": {
                describe = "用户中途取消";
                break;
            }
            case "6002": {
                describe = "网络连接出错";
                break;
            }
            case "6004": {
                describe = "支付结果未知（有可能已经支付成功）";
                break;
            }
            default: {
                describe = "其它支付错误";
                break;
            }
        }

       return describe;
    }

    /**
     * The OK button has a null listener and only closes the dialog; the given listener runs on
     * dismissal, whatever closed it.
     */
    public static void showAlertDialog(final BuyVipActivity activity, final String message, final DialogDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(listener)
                .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The title, back and restore views live in the custom action-bar layout, so they are
        // looked up only when both the action bar and its custom view exist.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar_buy_vip);

            View customActionBarView = actionBar.getCustomView();

            if (customActionBarView != null) {
                this.titleText = customActionBarView.findViewById(R.id.titleID);
                this.backButton = customActionBarView.findViewById(R.id.backBtnID);
                this.recoverButton = customActionBarView.findViewById(R.id.recoverIAPID);

                // One listener class serves every button on this screen, and its integer tells the
                // source apart: 1 back, 2 restore, 3 and 4 the two payment rows, 5 privacy, 0
                // terms.
                this.backButton.setOnClickListener(new BuyVipClickListener(this, 1));

                this.recoverButton.setOnClickListener(new BuyVipClickListener(this,2));
            }
        }

        setContentView(R.layout.activity_buy_vip);

        TextView introTextView = findViewById(R.id.contentTextView);

        introTextView.setText(R.string.IAP_Detail_CN);

        this.skuDetailText = findViewById(R.id.skuDetailInfoTextID);

        skuGroup = findViewById(R.id.skuGroupID);
        // The first plan is checked before the listener is attached, so this initial selection
        // does not fire LoginTypeListener.
        skuGroup.check(R.id.skuOne);
        skuGroup.setOnCheckedChangeListener(new LoginTypeListener(this, 0));

        this.wechatGroup = findViewById(R.id.wechatGroupID);
        this.alipayGroup = findViewById(R.id.alipayGroupID);

        this.wechatGroup.setOnClickListener(new BuyVipClickListener(this, 3));
        this.alipayGroup.setOnClickListener(new BuyVipClickListener(this, 4));

        this.oneDayRadio = findViewById(R.id.skuOne);
        this.oneMonthRadio = findViewById(R.id.skuTwo);
        this.foreverRadio = findViewById(R.id.skuThree);

        this.privacyButton = findViewById(R.id.privacyID);
        this.termsButton = findViewById(R.id.termofuseID);

        this.privacyButton.setOnClickListener(new BuyVipClickListener(this, 5));

        this.termsButton.setOnClickListener(new BuyVipClickListener(this, 0));

        // Prices come only from the local cache; with no cache, the radio buttons keep the text
        // from the layout.
        RMSkuCache skuCache = RMSkuCache.loadFromCache();

        if (skuCache != null) {
            RMSkuInfo oneDaySkuInfo = skuCache.getOneDaySku();
            RMSkuInfo oneMonthSkuInfo = skuCache.getOneMonthSku();
            RMSkuInfo foreverSkuInfo = skuCache.getForeverSku();

            if (oneDaySkuInfo != null) {
                // For example, curPrice 6.0 with durationTitle "X" gives "6.00元/1X"; the forever
                // plan below leaves out the "1".
                String title = String.format("%.2f", oneDaySkuInfo.curPrice) + "元/1" + oneDaySkuInfo.durationTitle;
                this.oneDayRadio.setText(title);
            }

            if (oneMonthSkuInfo != null) {
                String title = String.format("%.2f", oneMonthSkuInfo.curPrice) + "元/1" + oneMonthSkuInfo.durationTitle;
                this.oneMonthRadio.setText(title);
            }

            if (foreverSkuInfo != null) {
                String title = String.format("%.2f", foreverSkuInfo.curPrice) + "元/" + foreverSkuInfo.durationTitle;
                this.foreverRadio.setText(title);
            }

            // update sku detail information
            updateSkuDetail();
        }

        // update sku detail information
        updateSkuDetail();

        this.titleText.setText("购买升级高级版会员");
        // register notification handler for wechat pay
        addNotice();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with addNotice in onCreate, so the receiver lives exactly as long as the activity.
        removeNotice();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clearing the static flag right after starting the check keeps a later onStart from
        // repeating the server query.
        if (PropertyFiles.wxPayPending) {
            final ViewBoundsHelper loginChecker = new ViewBoundsHelper(1, this);
            RMServerAPI.checkUserLoginfo(new UserInfoLoadCallback(this, loginChecker, false));
            PropertyFiles.wxPayPending = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void updateSkuDetail() {
        // Any id other than the three plans, including -1 when nothing is checked, leaves the
        // detail text empty.
        int selected = this.skuGroup.getCheckedRadioButtonId();
        String detailInfo = "";

        if (selected == R.id.skuOne) {
            detailInfo = "会员一天，到期后会员失效。如果需要继续使用，需要再次购买。";
        } else if (selected == R.id.skuTwo) {
            detailInfo = "会员一月，到期后会员失效。如果需要继续使用，需要再次购买。";
        } else if (selected == R.id.skuThree) {
            detailInfo = "一次性购买，永久使用";
        }

        this.skuDetailText.setText(detailInfo);
    }

    /**
     * skuID stays empty when there is no cache. payCode goes both to the server request and to
     * BuyVipOrderCallback, which also receives the spinner.
     */
    public final void requestOrder(final int payCode) {
        int selected = this.skuGroup.getCheckedRadioButtonId();

        String skuID = "";
        RMSkuCache skuCache = RMSkuCache.loadFromCache();

        if (skuCache != null) {
            RMSkuInfo oneDaySkuInfo = skuCache.getOneDaySku();
            RMSkuInfo oneMonthSkuInfo = skuCache.getOneMonthSku();
            RMSkuInfo foreverSkuInfo = skuCache.getForeverSku();

            if (selected == R.id.skuOne) {
                skuID = oneDaySkuInfo.skuID;
            } else if (selected == R.id.skuTwo) {
                skuID = oneMonthSkuInfo.skuID;
            } else if (selected == R.id.skuThree) {
                skuID = foreverSkuInfo.skuID;
            }
        }

        KProgressHUD progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("获取订单信息...");
        // The spinner cannot be cancelled, so it stays up while the order request is outstanding;
        // it is handed to the callback.
        progressHud.setCancellable(false);
        progressHud.show();
        RMServerAPI.requestSignOrder(skuID, payCode, new BuyVipOrderCallback(this, progressHud, payCode));
    }

    public final void addNotice() {

        IntentFilter filter = new IntentFilter();

        // These action strings must match the ones broadcast for payment results; the receiver is
        // built with code 9 and this activity.
        filter.addAction("EZAlbeTia_MT_WechatPaySucced");
        filter.addAction("EZAlbeTia_MT_WechatPayFailed");

        this.noticeReceiver = new WechatPayReceiver(9, this);

        // From API 33 the flag overload is available; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.noticeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.noticeReceiver, filter);
        }
    }

    public final void removeNotice() {
        // The null check and reset make a second call do nothing, avoiding an unregister of a
        // receiver that is no longer registered.
        if (this.noticeReceiver != null) {
            unregisterReceiver(this.noticeReceiver);
            this.noticeReceiver = null;
        }
    }
}
