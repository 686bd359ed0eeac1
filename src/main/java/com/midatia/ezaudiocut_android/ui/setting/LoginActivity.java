/*
 * Builds the login screen: a phone field, a code field with a send-code button, a password group,
 * a terms check box and a close button. Each control is wired to LoginViewClickListener or another
 * listener in this package, and an integer action code selects what that listener does. A
 * SegmentedGroup picks between the quick-login and password-login groups through
 * LoginTypeListener, and its first choice comes from the user manager's lastLoginType. The terms
 * line is a SpannableString with two clickable ranges. showTimedMessage shows a text-only HUD and
 * posts a SettingActionTask two seconds later on a lazily created main-looper handler.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.optimus.edittextfield.EditTextField;

import info.hoang8f.android.segmented.SegmentedGroup;

public class LoginActivity extends BaseActivity {

    public Button loginButton;

    public TextView privacyText;

    // 协议勾选框
    public CheckBox agreeCheckBox;
    // 密码框下方显示密码按钮
    public ImageView hidePasswordImage;
    // 登陆方式选择按钮
    public SegmentedGroup loginTypeGroup;
    public View rapidLoginGroup, passwordLoginGroup;

    // 输入框
    public EditTextField phoneInput, codeInput, passwordInput;
    // 获取验证码按钮，使用密码按钮
    public Button sendCodeButton, loginWithPasswordButton;

    public boolean passwordHidden = true;

    public ImageButton closeButton;

    // 主消息处理函数
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new SettingMessageHandler(this, 1));

    /**
     * Created on the first showTimedMessage call and reused afterwards.
     */
    public Handler delayHandler = null;

    public static final int DEFAULT_CODE = 0;


    /**
     * 常规文字信息状态提示，显示2秒
     *
     * @param message 提示信息
     */
    public final void showTimedMessage(String message) {
        ImageView imgView = new ImageView(this);

        final KProgressHUD hud = KProgressHUD.create(this);
        hud.setCustomView(imgView);
        hud.setLabel(message);
        hud.setDetailsLabel(null);
        hud.show();

        // 设置2秒后消失
        final int dismissDelay = 2000;
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        // With dismissDelay 2000, a call at t=0 runs the task with action 1 and this HUD at about
        // t=2 s.
        delayHandler.postDelayed(new SettingActionTask(this, 1, hud), dismissDelay);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ActionBar bar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and in that case the
        // home-as-up setup is skipped.
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("登陆");

        loginTypeGroup = (SegmentedGroup) findViewById(R.id.loginTypeID);

        phoneInput = (EditTextField) findViewById(R.id.phoneNumID);

        // 获取验证码按钮
        codeInput = (EditTextField) findViewById(R.id.mssCodeID);
        sendCodeButton = (Button) findViewById(R.id.sendMMSCodeID);

        loginButton = (Button) findViewById(R.id.loginBtn);

        // 服务协议
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBoxID);

        // 关闭按钮
        closeButton = (ImageButton) findViewById(R.id.closeID);

        // 用户协议
        privacyText = (TextView) findViewById(R.id.privacyID);
        // 用户协议和隐私政策点击监听
        LoginViewClickListener clickListener0 = new LoginViewClickListener(this, 0);
        LoginViewClickListener clickListener1 = new LoginViewClickListener(this, 1);

        // 加入协议连接
        SpannableString privacy = new SpannableString("已阅读并同意《用户协议》和《隐私政策》");
        // Offsets are char indices into the 19-character literal and the end index is exclusive: 6
        // to 12 covers the six characters of the first bracketed title (the user agreement), and
        // 13 to 19 covers the second (the privacy policy), leaving out the joining character at
        // index 12.
        privacy.setSpan(new ClickableLinkSpan(clickListener0), 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ClickableLinkSpan(clickListener1), 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        privacyText.setText(privacy);
        // LinkMovementMethod routes touches on the text to its clickable spans; the two spans set
        // above receive taps only through it.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // 快速登录组
        rapidLoginGroup = findViewById(R.id.rapidLoginGroupID);
        // 密码登录组
        passwordLoginGroup = findViewById(R.id.loginPWDGroupID);
        // 密码登陆按钮
        loginWithPasswordButton = (Button) findViewById(R.id.loginWithPWDID);

        // 密码输入框
        passwordInput = (EditTextField) findViewById(R.id.passwordID);
        // 密码显示按钮
        hidePasswordImage = (ImageView) findViewById(R.id.hiddenPWDImg);

        // 手机号和验证码只输入数字
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Number input type brings up a numeric keyboard for both fields.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 指定勾选服务协议
        agreeCheckBox.setOnCheckedChangeListener(new SettingSwitchListener(this, 1));

        hidePasswordImage.setOnClickListener(new LoginViewClickListener(this, 2));

        // 登陆方式选择
        loginTypeGroup.setOnCheckedChangeListener(new LoginTypeListener(this, 1));
        // The password segment is the default; only lastLoginType 0 switches to the quick-login
        // segment, and any other value keeps the password one.
        int checkedId = R.id.loginPwD;
        boolean isRapidLogin = EZAlbeTiaAPP.instance.userManager.lastLoginType == 0;
        if(isRapidLogin)
            checkedId = R.id.rapidLogin;
        // The change listener was attached before this call, so this first check also reaches
        // LoginTypeListener.
        loginTypeGroup.check(checkedId);

        // 获取验证码
        this.sendCodeButton.setOnClickListener(new LoginViewClickListener(this, 3));

        // 登陆点击
        this.loginButton.setOnClickListener(new LoginViewClickListener(this, 4));

        loginWithPasswordButton.setOnClickListener(new LoginViewClickListener(this, 5));
        closeButton.setOnClickListener(new LoginViewClickListener(this, 6));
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
