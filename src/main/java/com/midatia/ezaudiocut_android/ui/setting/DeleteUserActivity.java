/*
 * Runs an account-deletion screen built from two panels in one layout: a first panel with a delete
 * control, and a verification view with send-code and OK buttons. These three controls are wired
 * to DeleteUserClickListener with action codes 0, 1 and 2. pageIndex records which panel is
 * showing, and both the back key and the action-bar home item use it to return from the
 * verification panel to the first panel before the activity may close. showTimedProgress shows a
 * KProgressHUD and posts a SettingActionTask carrying it to a main-looper Handler 1.8 seconds
 * later.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

public class DeleteUserActivity extends BaseActivity {

    public SendMMSCodeView verifyPage;
    public LinearLayout page1Layout;
    public Button confirmButton;

    public CodeCountDownTimer countdownTimer;
    public static final int FIRST_PAGE = 0;                // 初始页面
    /**
     * Only FIRST_PAGE is tested in this class; any other value means the verification panel is
     * showing, so back returns to the first panel instead of closing.
     */
    public int pageIndex = FIRST_PAGE;                                 // 显示页面索引

    /**
     * Created on the first showTimedProgress call and reused afterwards, so repeated calls share
     * one main-thread queue.
     */
    public Handler handler = null;

    public final void showTimedProgress(String text1, String text2) {
        ImageView imgView = new ImageView(this);

        final KProgressHUD hud = KProgressHUD.create(this);
        hud.setCustomView(imgView);
        hud.setLabel(text1);
        hud.setDetailsLabel(text2);
        hud.show();

        // 设置1.8秒后消失
        final int dismissDelay = 1800;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The task gets action 0 and this HUD; with dismissDelay 1800, a call at t=0 runs it at
        // about t=1.8 s on the main thread.
        handler.postDelayed(new SettingActionTask(this, 0, hud), dismissDelay);
    }

    @Override
    public final void onBackPressed() {
        if (pageIndex == FIRST_PAGE) {
            super.onBackPressed();
        } else {
            // 返回第一页
            pageIndex = FIRST_PAGE;
            page1Layout.setVisibility(View.VISIBLE);
            verifyPage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user);

        // action bar
        ActionBar actBar = getSupportActionBar();
        actBar.setHomeButtonEnabled(true);
        actBar.setDisplayHomeAsUpEnabled(true);
        this.setTitle("注销账户");

        page1Layout = (LinearLayout)findViewById(R.id.page1ID);

        FrameLayout btn0 = (FrameLayout) findViewById(R.id.deleteID);
        btn0.setOnClickListener(new DeleteUserClickListener(this, 0));

        // 验证页面
        verifyPage = (SendMMSCodeView)findViewById(R.id.page2ID);
        // confirmButton refers to the verification view's send-code button, not its OK button.
        confirmButton = verifyPage.sendCodeButton;
        // The prompt is built by inserting the user manager's masked phone string into the %s of
        // the format.
        verifyPage.titleText.setText(String.format("将向手机号码%s发送验证码", EZAlbeTiaAPP.instance.userManager.getMaskedPhone()));
        verifyPage.okButton.setBackgroundColor(getColor(R.color.redColor));
        verifyPage.sendCodeButton.setOnClickListener(new DeleteUserClickListener(this, 1));
        verifyPage.okButton.setOnClickListener(new DeleteUserClickListener(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
