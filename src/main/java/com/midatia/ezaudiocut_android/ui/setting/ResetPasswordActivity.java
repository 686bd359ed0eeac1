/*
 * Two-page flow for setting or resetting the account password. Page 0 (NewPasswordView) collects
 * the new password twice and validates it; page 1 (SendMMSCodeView) takes a six-character
 * verification code sent to the user's phone. The step field selects the visible page through
 * showStep, and back navigation walks it down to 0 before finishing. Text watchers and
 * ResetPasswordClickListener instances, each built with an integer mode, route input and clicks
 * back into this activity's fields and methods.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ResetPasswordActivity extends SettingActivity {

    /**
     * Current page index. showStep handles only 0 and 1, so any other value leaves visibility
     * unchanged.
     */
    public int step = 0;
    public static final int INITIAL_STEP = 0;

    public NewPasswordView newPasswordView;
    public SendMMSCodeView sendCodeView;

    public CodeCountDownTimer loadingHelper;

    // Password visibility states
    public boolean password1Hidden = true;
    public boolean password2Hidden = true;

    public boolean verifyFlag = true;
    /**
     * Created lazily on the main looper by showHudMessage and reused after that.
     */
    public Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_reset_password);
        setTitle("设置/重置密码");

        ImageButton btnCancel = findViewById(R.id.closeID);
        btnCancel.setOnClickListener(new ResetPasswordClickListener(this, 1));

        //PageView1
        newPasswordView = findViewById(R.id.page1ID);
        newPasswordView.lockIcon1.setOnClickListener(new ResetPasswordClickListener(this, 2));
        newPasswordView.lockIcon2.setOnClickListener(new ResetPasswordClickListener(this, 3));
        // One watcher serves both fields, so editing either field re-validates the pair together.
        FormTextWatcher watcher1 = new FormTextWatcher(this, 0);
        newPasswordView.password1Field.addTextChangedListener(watcher1);
        newPasswordView.password2Field.addTextChangedListener(watcher1);
        // A view keeps only one click listener, so these replace the ones set just above and lock
        // icon clicks reach modes 4 and 5.
        newPasswordView.lockIcon1.setOnClickListener(new ResetPasswordClickListener(this, 4));
        newPasswordView.lockIcon2.setOnClickListener(new ResetPasswordClickListener(this, 5));
        newPasswordView.nextButton.setOnClickListener(new ResetPasswordClickListener(this, 6));
        // Sets the starting opacity before any typing, because the watcher runs only after a text
        // change.
        boolean passwordValid = isPasswordValid();
        if (passwordValid) {
            newPasswordView.nextButton.setAlpha(1.0f);
        } else {
            newPasswordView.nextButton.setAlpha(0.3f);
        }

        //PageView2
        sendCodeView = findViewById(R.id.page2ID);
        FormTextWatcher watcher2 = new FormTextWatcher(this, 1);
        sendCodeView.codeField.addTextChangedListener(watcher2);
        sendCodeView.sendCodeButton.setOnClickListener(new ResetPasswordClickListener(this, 7));
        // The OK button starts dimmed and disabled; the code watcher enables it once six
        // characters are entered.
        sendCodeView.okButton.setOnClickListener(new ResetPasswordClickListener(this, 0));
        sendCodeView.okButton.setAlpha(0.3f);
        sendCodeView.okButton.setEnabled(false);

    }

    /**
     * Checks equality first, then length, both on trimmed text; e.g. "secret1" and " secret1"
     * pass, while two identical five-character strings fail on length.
     */
    public boolean isPasswordValid() {
        String password1 = newPasswordView.password1Field.getText().toString().trim();
        String password2 = newPasswordView.password2Field.getText().toString().trim();

        if (!password1.equals(password2)) {
            return false; // Passwords do not match
        }

        if (password1.length() < 6 || password1.length() > 20) {
            return false; // Passwords must be between 6 and 20 characters
        }

        return true; // Passwords match
    }

    /**
     * Syncs both lock icons and both field masks to the hidden flags; callers flip a flag and then
     * call this. HideReturnsTransformationMethod shows the text in plain form.
     */
    public void updatePasswordVisibility() {
        int lockIcon1 = !password1Hidden ? R.drawable.pwdshow : R.drawable.pwdhidden;
        int lockIcon2 = !password2Hidden ? R.drawable.pwdshow : R.drawable.pwdhidden;

        newPasswordView.lockIcon1.setImageResource(lockIcon1);
        newPasswordView.lockIcon2.setImageResource(lockIcon2);

        // 这里是隐藏密码的逻辑
        if (password1Hidden) {
            newPasswordView.password1Field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            newPasswordView.password1Field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        if (password2Hidden) {
            newPasswordView.password2Field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            newPasswordView.password2Field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity; on later pages it moves back one page
        // instead.
        if (step == INITIAL_STEP) {
            this.finish();
        } else {
            step = step - 1;
            showStep();
        }
    }

    public void showStep() {
        if (step == 0) {
            newPasswordView.setVisibility(View.VISIBLE);
            sendCodeView.setVisibility(View.GONE);
        } else if (step == 1) {
            newPasswordView.setVisibility(View.GONE);
            sendCodeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every call creates the HUD, but it is shown only when showHUD is true. Both the flag and the
     * HUD are passed to SendMMSCodeCallback so it can handle the response. The code goes to the
     * phone number held by the app's user manager.
     */
    public void sendVerificationCode(boolean showHUD) {
        KProgressHUD hudView = KProgressHUD.create(this);
        hudView.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hudView.setLabel("验证码发送中...");
        hudView.setCancellable(false);
        if (showHUD) {
            hudView.show();
        }
        RMServerAPI.SendMMSCode(EZAlbeTiaAPP.instance.userManager.phone, new SendMMSCodeCallback(this, showHUD, hudView));
    }

    public void showHudMessage(String title, String message) {
        ImageView view = new ImageView(ResetPasswordActivity.this);
        KProgressHUD hudView = KProgressHUD.create(ResetPasswordActivity.this);
        hudView.setCustomView(view);
        hudView.setLabel(title);
        hudView.setDetailsLabel(message);
        hudView.show();
        if(handler == null) {
            handler =new Handler(Looper.getMainLooper());
        }
        // The HUD is handed to a SettingActionTask built with mode 4, which runs on the main
        // thread 1800 ms later.
        handler .postDelayed( new SettingActionTask(ResetPasswordActivity.this, 4, hudView), 1800);
    }
}
