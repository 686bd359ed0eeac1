/*
 * Shows the full-screen consent screen. The window is set up for cutouts, or made title-less and
 * fullscreen, before BaseActivity runs. After that the action bar is hidden and the layout extends
 * under the system bars. The body text becomes a SpannableString with two clickable ranges. Those
 * ranges and the agree and disagree buttons all route to UserAgreementClickListener, told apart by
 * codes 0 to 3.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;


    public TextView contentText;
    public Button disagreeButton;
    public Button agreeButton;

    @Override
    public final void onCreate(Bundle bundle) {
        // From API 28 the window layout params are set by a helper. Older releases request no
        // title and set fullscreen flags instead. requestFeature must come before content is
        // added, and BaseActivity.onCreate adds its background, so this runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 9
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(params);
        } else {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_user_agreement);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.hide();

        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
        // Lets the layout extend under the status bar while keeping insets stable, and hides the
        // navigation bar.
        this.getWindow().getDecorView().setSystemUiVisibility(flag);

        contentText = (TextView) findViewById(R.id.contentID);
        disagreeButton = (Button) findViewById(R.id.disagreeID);
        agreeButton = (Button) findViewById(R.id.agreeID);

         /* 同意不同意处理 */
        disagreeButton.setOnClickListener(new UserAgreementClickListener(this, 0));
        agreeButton.setOnClickListener(new UserAgreementClickListener(this, 1));

        /* 用户协议和隐私政策点击处理 */
        String userAgreementSring = "《用户协议》";
        String privaceyAgreementString = "《隐私政策》";
        // These offsets are fixed character indices into the text built below. Each span runs the
        // bracketed title's length of 6 characters, 60 to 66 and 67 to 73, so index 66 lies
        // outside both. Any edit to the text means recomputing them.
        int privacyStart = 67;
        int privacyEnd= privacyStart + privaceyAgreementString.length();

        int userAgreeStart = 60;
        int userAgreeEnd = userAgreeStart + userAgreementSring.length();
        UserAgreementClickListener userAgreementClick = new UserAgreementClickListener(this, 2);
        UserAgreementClickListener privacyAgreementClick = new UserAgreementClickListener(this, 3);
        SpannableString mSpannableString = new SpannableString("   欢迎使用易剪！我们非常重视您的个人信息及隐私保护，并且尊崇最小权限申请原则。在您使用易剪-音频编辑器前，请认证阅读《用户协议》及《隐私政策》中的所有内容。我们在条款中详细说明了软件获取的用户信息、申请的手机权限以及如何使用信息。感谢您的信任！");
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins the span while text
        // at its end does not. The text is never edited after this, so only the two ranges matter.
        mSpannableString.setSpan(new ClickableLinkSpan(userAgreementClick), userAgreeStart, userAgreeEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ClickableLinkSpan(privacyAgreementClick), privacyStart, privacyEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(mSpannableString);
        // LinkMovementMethod routes taps on the TextView to the clickable spans; without it, taps
        // on the two ranges reach no span.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
