package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.ui.setting.LoginActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** The account: login by SMS code or password, rename, reset password, delete, relogin; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PHONE = "13912345678";
    AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        RMServerAPI.serverBaseURL = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the server's reply has come back and cond holds. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String lastHud() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.agreeCheckBox.setChecked(true);
        login.phoneInput.setText(PHONE);
        return login;
    }

    /** SMS-code login from the settings screen's header: the code is sent, the resend waits, the session is saved. */
    void loginWithCode() throws InterruptedException {
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.rapidLoginGroup.getVisibility());
        login.sendCodeButton.performClick();
        await(() -> login.sendCodeButton.getText().toString().endsWith("秒"));
        assertFalse("resend waits for the countdown", login.sendCodeButton.isClickable());
        login.codeInput.setText(server.smsCodes.get(PHONE));
        login.loginButton.performClick();
        await(login::isFinishing);
    }

    @Test
    public void loginByCodeSavesTheSessionAndUpdatesTheSettingsHeader() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.userInfoHeaderView.loginGroup.getVisibility());
        loginWithCode();
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals(PHONE, EZAlbeTiaAPP.instance.getSharedPreferences("localUserInfo", 0).getString("phone", ""));
        assertEquals(0, session.lastLoginType);
        await(() -> settings.userInfoHeaderView.loginGroup.getVisibility() == View.VISIBLE);
        assertEquals(session.userName, settings.userInfoHeaderView.userNameText.getText().toString());
    }

    @Test
    public void wrongCodeAndShortPasswordShowTheirErrors() throws Exception {
        LoginActivity login = openLogin();
        login.sendCodeButton.performClick();
        await(() -> server.smsCodes.containsKey(PHONE));
        login.codeInput.setText(server.smsCodes.get(PHONE).equals("000000") ? "111111" : "000000");
        login.loginButton.performClick();
        await(() -> lastHud().contains("登录失败(验证码错误)"));
        assertFalse(UserSession.getInstance().isLoggedIn());

        login.loginTypeGroup.check(R.id.loginPwD);
        login.passwordInput.setText("12345");
        login.loginWithPasswordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastHud().contains("密码需要6-20位"));
    }
}
