/*
 * Activity that hands an order to the WeChat app for payment and shows the outcome in a text view.
 * An RMOrderInfo parcelable in the launching intent or a new intent becomes a PayReq, sent through
 * a lazily built IWXAPI, and PropertyFiles.wxPayPending is set. WeChat's reply arrives as an
 * intent that handleIntent routes to onResp. onResp shows the result and, on failure, clears the
 * flag and broadcasts EZAlbeTia_MT_WechatPayFailed.
 */
package com.midatia.ezaudiocut_android.wxapi;

import payment.util.PropertyFiles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.RMOrderInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.appcompat.app.ActionBar;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final int WXPay_Request_Code=100;

    private IWXAPI api;
    TextView contentText;

    public IWXAPI getWxAPI()
    {
        // Built once and cached. The first build also passes the current intent to handleIntent
        // with this activity as handler, so onCreate's call delivers any WeChat reply carried by
        // the launching intent.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            api.handleIntent(getIntent(), this);
        }

        return api;
    }

    public void jumpToWxPayIfNeed(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            RMOrderInfo info = extras.getParcelable("RMOrderInfo");
            if (info != null) {

                boolean isInstallWx = this.getWxAPI().isWXAppInstalled();
                if (isInstallWx) {
                    contentText.setText("正在跳转微信支付....");
                    startWechatPay(info);
                    // Removing the extra after sending keeps a later pass over the same intent
                    // from sending the order again.
                    intent.removeExtra("RMOrderInfo");
                    PropertyFiles.wxPayPending = true;
                }
                else
                {
                    contentText.setText("没有安装微信，请安装微信或者使用其他支付方式");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // Bound before jumpToWxPayIfNeed runs, because that method writes status text into it.
        contentText = findViewById(R.id.contentTextID);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("微信支付信息");

        Intent intent = getIntent();
        getWxAPI();
        jumpToWxPayIfNeed(intent);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so the reply is handled, and any new
        // order is read, from it rather than from the launch intent.
        setIntent(intent);
        getWxAPI().handleIntent(intent, this);
        jumpToWxPayIfNeed(getIntent());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Copies the seven server-supplied order fields into the request unchanged; the result of
     * sendReq is returned, but jumpToWxPayIfNeed ignores it.
     */
    public boolean startWechatPay(RMOrderInfo rmOrderInfo) {
        PayReq msg = new PayReq();
        msg.appId = rmOrderInfo.wechatpay_appid;
        msg.partnerId = rmOrderInfo.wechatpay_partnerid;
        msg.prepayId = rmOrderInfo.wechatpay_prepayid;
        msg.packageValue = rmOrderInfo.wechatpay_package;
        msg.nonceStr = rmOrderInfo.wechat_noncestr;
        msg.timeStamp = rmOrderInfo.wechat_timestamp;
        msg.sign = rmOrderInfo.wechat_sign;
        return this.getWxAPI().sendReq(msg);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("WeChatPay","onReq");
    }

    @Override
    //客户端申请发起微信支付的回调结果
    public void onResp(BaseResp baseResp) {
        Log.d("WeChatPay","onResp");
        // Only responses of type 5 change the screen; others are just logged.
        if (baseResp.getType() == 5) //支付结果
        {
            if(baseResp.errCode == 0){
                contentText.setText(("支付成功"));
            }
            else {
                // The pending flag is reset only on failure. For example, errCode -2 shows
                // 用户取消支付(-2) and sends the failure broadcast.
                if (PropertyFiles.wxPayPending)
                    PropertyFiles.wxPayPending = false;
                String baseInfo = getBaseRespErrorStr(baseResp);
                String s = baseInfo + "(" + baseResp.errCode + ")";
                contentText.setText(s);
                Intent intent = new Intent("EZAlbeTia_MT_WechatPayFailed");
                EZAlbeTiaAPP.instance.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WXPay_Request_Code && resultCode == RESULT_OK){
            Toast.makeText(this, data.getStringExtra("wx_pay_code"), Toast.LENGTH_LONG).show();
        }

        Toast.makeText(this, data.getStringExtra("wx_pay_code"), Toast.LENGTH_LONG).show();
    }

    public  String getBaseRespErrorStr(BaseResp baseResp)
    {
        // Codes outside 0 to -5 fall to the default message.
        switch (baseResp.errCode)
        {
            case 0:
                return "支付成功";
            case -1:
                return "未安装微信或者签名错误";
            case -2:
                return "用户取消支付";
            case -3:
                return "发送失败";
            case -4:
                return "授权失败";
            case -5:
                return "微信不支持";
            default:
                return "未知错误";
        }
    }

}
