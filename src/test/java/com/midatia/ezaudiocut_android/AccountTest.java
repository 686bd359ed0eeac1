/*
 * Drives the account screens under Robolectric against a local AppServer that is started before
 * each test and stopped after it. Server replies come back off the main thread. Each test
 * therefore clicks a control and then waits in await, idling the main looper until a condition
 * holds. The SMS codes and accounts the server records are read back, both to finish flows and to
 * check server-side state. Most tests begin with loginWithCode, which leaves a saved UserSession
 * for the screens built afterwards to read.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipListActivity;
import com.midatia.ezaudiocut_android.ui.setting.DeleteUserActivity;
import com.midatia.ezaudiocut_android.ui.setting.LoginActivity;
import com.midatia.ezaudiocut_android.ui.setting.ModifyUserInfoActivity;
import com.midatia.ezaudiocut_android.ui.setting.ModifyUserNameActivity;
import com.midatia.ezaudiocut_android.ui.setting.ResetPasswordActivity;
import com.midatia.ezaudiocut_android.ui.setting.UserInfoActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.midatia.ezaudiocut_android.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        // AgreedApp.start restarts the application; it is called again mid-test wherever the saved
        // session has to be read afresh.
        app = AgreedApp.start();
        server = new AppServer();
        // The port returned by start becomes RMServerAPI's base URL before any screen is built, so
        // every request in the test reaches this server.
        RMServerAPI.serverBaseURL = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() {
        // Stopping after each test means the next test starts with a server that holds no codes,
        // users, tokens or orders.
        server.stop();
    }

    /** Runs the main looper until the server's reply has come back and cond holds. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 seconds. Idling the main looper lets callbacks
        // posted by a reply run before the condition is checked again.
        for (int i = 0; i < 1500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    static String texts(View v) {
        // A TextView, including a button, gives its text plus "|". A group concatenates its
        // children depth-first, so a dialog becomes one flat string of all its texts.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String lastHud() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads whichever dialog was shown last; gives "" when none has been shown.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    LoginActivity openLogin() {
        return openLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    LoginActivity openLogin(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Every login in these tests starts with the agreement box checked and PHONE filled in.
        login.agreeCheckBox.setChecked(true);
        login.phoneInput.setText(PHONE);
        return login;
    }

    /** SMS-code login from the settings screen's header: the code is sent, the resend waits, the session is saved. */
    void loginWithCode() throws InterruptedException {
        loginWithCode(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** The same SMS-code login on a login screen started with intent; returns the screen, closed. */
    LoginActivity loginWithCode(Intent intent) throws InterruptedException {
        LoginActivity login = openLogin(intent);
        assertEquals(View.VISIBLE, login.rapidLoginGroup.getVisibility());
        login.sendCodeButton.performClick();
        // The send button switches to a countdown text once the code request has been answered,
        // and stops being clickable while it runs.
        await(() -> login.sendCodeButton.getText().toString().endsWith("秒"));
        assertFalse("resend waits for the countdown", login.sendCodeButton.isClickable());
        // The code is the one the server recorded for PHONE.
        login.codeInput.setText(server.smsCodes.get(PHONE));
        login.loginButton.performClick();
        // The login screen finishes itself after a successful login, so isFinishing marks success.
        await(login::isFinishing);
        return login;
    }

    @Test
    public void loginByCodeSavesTheSessionAndUpdatesTheSettingsHeader() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While logged out, the header's login group is GONE.
        assertEquals(View.GONE, settings.userInfoHeaderView.loginGroup.getVisibility());
        assertFalse("logged out: no purchase button", settings.userInfoHeaderView.vipRenewButton.isShown());
        loginWithCode();
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals(PHONE, EZAlbeTiaAPP.instance.getSharedPreferences("localUserInfo", 0).getString("phone", ""));
        // lastLoginType is 0 after a code login and 1 after a password login, as the password test
        // checks.
        assertEquals(0, session.lastLoginType);
        // The header picks up the new session only after its own update, so the test waits for it.
        await(() -> settings.userInfoHeaderView.loginGroup.getVisibility() == View.VISIBLE);
        assertEquals(session.userName, settings.userInfoHeaderView.userNameText.getText().toString());
    }

    @Test
    public void wrongCodeAndShortPasswordShowTheirErrors() throws Exception {
        LoginActivity login = openLogin();
        login.sendCodeButton.performClick();
        await(() -> server.smsCodes.containsKey(PHONE));
        // The entered code is always different from the one the server sent.
        login.codeInput.setText(server.smsCodes.get(PHONE).equals("000000") ? "111111" : "000000");
        login.loginButton.performClick();
        await(() -> lastHud().contains("登录失败(验证码错误)"));
        assertFalse(UserSession.getInstance().isLoggedIn());

        login.loginTypeGroup.check(R.id.loginPwD);
        // Five characters is below the six-character minimum. The error is shown without any
        // server round trip, so one idle of the looper is enough.
        login.passwordInput.setText("12345");
        login.loginWithPasswordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastHud().contains("密码需要6-20位"));
    }

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        loginWithCode();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.newPasswordView.password1Field.setText("secret7");
        reset.newPasswordView.password2Field.setText("secret7");
        reset.newPasswordView.nextButton.performClick();
        // Matching passwords move the screen on to the code page, which requests a code from the
        // server.
        assertEquals(View.VISIBLE, reset.sendCodeView.getVisibility());
        await(() -> server.smsCodes.containsKey(PHONE));
        reset.sendCodeView.codeField.setText(server.smsCodes.get(PHONE));
        reset.sendCodeView.okButton.performClick();
        await(reset::isFinishing);

        // Logging out and then logging in with the new password proves that the reset was stored
        // on the server.
        UserSession.logout();
        // The extra asks the login screen to go on to the purchase screen; without VIP, that is
        // BuyVipActivity.
        LoginActivity login = openLogin(new Intent(reset, LoginActivity.class).putExtra("ShowBuyAfterLoginSucceed", true));
        login.loginTypeGroup.check(R.id.loginPwD);
        login.passwordInput.setText("secret7");
        login.loginWithPasswordButton.performClick();
        await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(1, UserSession.getInstance().lastLoginType);
        assertEquals("no VIP: the purchase screen follows", BuyVipActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        loginWithCode();
        ModifyUserInfoActivity info = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        info.findViewById(R.id.userNameGroupID).performClick();
        ModifyUserNameActivity rename = Robolectric.buildActivity(ModifyUserNameActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Confirm stays disabled until the entered name differs from the current one.
        assertFalse("unchanged name can't be saved", rename.confirmButton.isEnabled());
        rename.userNameInput.setText("新名字");
        rename.confirmButton.performClick();
        await(() -> "新名字".equals(UserSession.getInstance().userName));
        assertEquals("新名字", server.usersByPhone.get(PHONE).userName);
        // onStart is called by hand so the screen rereads the session's name.
        info.onStart();
        assertEquals("新名字", info.userNameText.getText().toString());
    }

    @Test
    public void deleteAccountLogsOut() throws Exception {
        loginWithCode();
        DeleteUserActivity delete = Robolectric.buildActivity(DeleteUserActivity.class).setup().get();
        delete.findViewById(R.id.deleteID).performClick();
        // With no VIP, the delete flow goes straight to the verification page.
        assertEquals("no VIP: straight to the code page", View.VISIBLE, delete.verifyPage.getVisibility());
        delete.confirmButton.performClick();
        await(() -> server.smsCodes.containsKey(PHONE));
        delete.verifyPage.codeField.setText(server.smsCodes.get(PHONE));
        delete.verifyPage.okButton.performClick();
        await(delete::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The server no longer holds an account for PHONE.
        assertNull(server.usersByPhone.get(PHONE));
    }

    @Test
    public void badTokenBringsTheReloginDialog() throws Exception {
        loginWithCode();
        // Clearing the map leaves the client's saved token unknown to the server, so the next
        // request is rejected.
        server.phoneByToken.clear(); // logged in elsewhere: this token is no longer valid
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.recoverButton.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "需要重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The dialog's positive button starts LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionUncheckedFor31DaysIsLoggedOutAtStartWithTheReloginDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A user who was never logged in gets no relogin dialog at startup.
        assertNull("logged out: no relogin notice", ShadowAlertDialog.getLatestAlertDialog());
        loginWithCode();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("checked just now: still logged in", ShadowAlertDialog.getLatestAlertDialog());
        // Moves the last check 31 days back: 31 × 86400000 ms.
        EZAlbeTiaAPP.instance.getSharedPreferences("localUserInfo", 0).edit()
                .putLong("lastCheckDate", System.currentTimeMillis() - 31 * 86400000L).commit();
        AgreedApp.start(); // a new start reads the saved session
        assertTrue(UserSession.getInstance().isLoggedIn());
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The MainActivity built after that restart ends the stale session and shows the relogin
        // dialog.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("需要重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void userInfoShowsTheAccountItsPurchasesAndLogsOut() throws Exception {
        loginWithCode();
        // Creates one order on the server and leaves it unpaid.
        RMServerAPI.requestSignOrder("A1002", 3, null); // an order that is never paid
        await(() -> server.orders.size() == 1);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(UserSession.getInstance().userName, info.userNameText.getText().toString());
        // The phone number is masked, keeping the first three and last three digits.
        assertEquals("139*****678", info.userDetailText.getText().toString());
        assertEquals("尚未升级高级版", info.vipInfoDetailText.getText().toString());
        assertEquals("升级高级版", info.vipRenewButton.getText().toString());

        info.vipListView.performClick();
        BuyVipListActivity list = Robolectric.buildActivity(BuyVipListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        await(() -> !list.refreshLayout.isRefreshing());
        // The unpaid order is still listed.
        assertEquals(1, list.listView.getAdapter().getCount());

        // The order is marked paid on the server only after the screen has opened, so the screen's
        // VIP text changes only through the refresh that follows.
        server.markPaid(server.orders.get(0)); // paid since the screen opened: Refresh shows it at once
        info.recoverButton.performClick();
        // The wait ends when the VIP detail text switches to the expiry-date form.
        await(() -> info.vipInfoDetailText.getText().toString().startsWith("高级版有效期: "));

        info.logoutView.performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After logout, the screen offers its login button again.
        assertEquals(View.VISIBLE, info.loginButton.getVisibility());
    }
}
