/*
 * Drives the account screens end to end through the mine tab, the login, bind-phone and password
 * screens, checking the toasts, the stored login and what the server then accepts. openLogin
 * leaves the main activity paused in the shared main field, and mineTabShows resumes it, so a test
 * that checks the mine tab must call openLogin first. setPassword and passwordLogin call the login
 * API directly and block on each reply, giving the tests server state and checks that do not go
 * through the screens. Codes typed into the screens are read back with server.lastCode for the
 * phone that asked for them.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.hc.base.util.SPHelper;
import com.ixnemex.dangao.login.BindPhoneActivity;
import com.ixnemex.dangao.login.LoginActivity;
import com.ixnemex.dangao.login.NewPassWordActivity;
import com.ixnemex.dangao.login.PassWordActivity;
import com.ixnemex.dangao.login.UserInfo;
import com.ixnemex.dangao.login.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login by code or password, third-party login with bind phone, and forgot password. */
public class AccountJobsTest extends ShopTestCase {

    /**
     * Set by openLogin and read by mineTabShows; it holds the main activity that opened the login
     * screen, paused while the login screen is in front.
     */
    private ActivityController<MainActivity> main;

    /** The login screen, reached by tapping the logged-out head of the mine tab. */
    private LoginActivity openLogin() {
        // The mine tab must show the logged-out label first, since only then does tapping its head
        // open the login screen.
        main = mineTab();
        assertEquals("立即登录", text(main.get(), R.id.tv_mine_name));
        tap(main.get(), R.id.rl_mine);
        Intent intent = nextStarted(main.get());
        // Pausing main mirrors the login screen covering it, so the resume in mineTabShows acts
        // like a real return to the tab.
        main.pause();
        return open(LoginActivity.class, intent);
    }

    /** Gives the phone's user a password the way the server allows it: code, check, reset. */
    private static void setPassword(String phone, String password) {
        // The three calls must run in this order: a code is requested, checking that code returns
        // the user, and only that user's HuserID can be given a new password.
        loginHttp().getCheckCode(json("phone", phone)).blockingFirst();
        UserInfo user = loginHttp().checkCode(json("phone", phone, "code", server.lastCode(phone))).blockingFirst();
        loginHttp().setNewPassWord(json("HuserID", user.getHuserID(), "password", password)).blockingFirst();
    }

    /**
     * Returns the server's status string for a password login; the tests read "1" as accepted and
     * "0" as refused.
     */
    private static String passwordLogin(String phone, String password) {
        return loginHttp().login(json("phone", phone, "userpass", password)).blockingFirst().getStatus();
    }

    /** Back on the mine tab after the login screen closed, the tab shows the user. */
    private void mineTabShows(String phone) {
        main.resume();
        MainActivity activity = main.get();
        // The display name is a prefix plus the phone from index 7 on, so 13912345678 shows with
        // 5678; the wait covers the tab refreshing after resume.
        waitUntil(() -> ("用户" + phone.substring(7)).equals(text(activity, R.id.tv_mine_name)));
        assertEquals(masked(phone), text(activity, R.id.tv_mine_phone));
        assertTrue(activity.findViewById(R.id.tv_mine_unlogin).isShown());
    }

    @Test
    public void logsInByCodeAndTheMineTabShowsTheUser() {
        String phone = newPhone();
        LoginActivity login = openLogin();
        type(login, R.id.et_login_phone_num, phone);
        tap(login, R.id.tv_login_send_code);
        waitToast("验证码已发送");
        TextView send = login.findViewById(R.id.tv_login_send_code);
        // After a code is sent the send button is disabled and shows a countdown ending in the
        // resend text, so it cannot be tapped again at once.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重发"));

        type(login, R.id.et_login_code, server.lastCode(phone));
        tap(login, R.id.tv_login_login);
        waitUntil(login::isFinishing);
        // The login screen reports RESULT_OK to whoever started it before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserUtil.getLoginStatus());
        assertEquals(phone, UserUtil.getUserInfo().getHtel());
        // The login also persists: the saved "user_info" preference string holds the phone.
        assertTrue(SPHelper.getString(login, "user_info").contains(phone));
        mineTabShows(phone);
    }

    @Test
    public void codeLoginChecksThePhoneAndTheCode() {
        LoginActivity login = openLogin();
        TextView send = login.findViewById(R.id.tv_login_send_code);
        tap(login, R.id.tv_login_send_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone_num, "1234567");
        tap(login, R.id.tv_login_send_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An invalid number leaves the button enabled with its first label, so no countdown was
        // started.
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        String phone = newPhone();
        type(login, R.id.et_login_phone_num, phone);
        tap(login, R.id.tv_login_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.tv_login_send_code);
        waitToast("验证码已发送");
        String code = server.lastCode(phone);
        // Chooses a code that cannot match: if the real code is "000000" it types "111111",
        // otherwise "000000".
        type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.tv_login_login);
        waitToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.getLoginStatus());
    }

    @Test
    public void logsInByPasswordAndAWrongOneShowsTheServersMessage() {
        String phone = newPhone();
        // Logging in once and then out makes the phone an existing user, which setPassword needs.
        login(phone);
        UserUtil.loginOff();
        setPassword(phone, "cake2024");

        LoginActivity login = openLogin();
        // Switching to password mode reuses the same views: the send-code button becomes the
        // forgot-password link and the code field becomes the password field.
        tap(login, R.id.tv_login_change);
        assertEquals("忘记密码？", text(login, R.id.tv_login_send_code));
        assertEquals("使用验证码登录", text(login, R.id.tv_login_change));
        // the password is masked
        TextView password = login.findViewById(R.id.et_login_code);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(login, R.id.et_login_phone_num, phone);
        tap(login, R.id.tv_login_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A password one character off is refused with the server's message and the screen stays
        // open.
        type(login, R.id.et_login_code, "cake2025");
        tap(login, R.id.tv_login_login);
        waitToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_code, "cake2024");
        tap(login, R.id.tv_login_login);
        waitUntil(login::isFinishing);
        assertTrue(UserUtil.getLoginStatus());
        mineTabShows(phone);
    }

    @Test
    public void wechatLoginBindsAPhoneThenLogsStraightIn() {
        String phone = newPhone();
        LoginActivity login = openLogin();
        tap(login, R.id.iv_login_wechat);
        waitToast("请绑定手机号");
        // The WeChat tap for an unbound id starts the bind screen with type "wx" after asking for
        // a phone.
        Intent intent = nextStarted(login);
        assertEquals("wx", intent.getStringExtra("type"));
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        type(bind, R.id.et_bind_phone_num, phone);
        tap(bind, R.id.tv_bind_send_code);
        waitToast("验证码已发送");
        assertFalse(bind.findViewById(R.id.tv_bind_send_code).isEnabled());
        type(bind, R.id.et_bind_code, server.lastCode(phone));
        tap(bind, R.id.tv_bind_bind);
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserUtil.getUserInfo().getHtel());
        // Hands the bind screen's result code back to the login screen, which finishes on it.
        shadowOf(login).receiveResult(intent, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
        mineTabShows(phone);

        // the id is bound now: the next WeChat login needs no phone
        UserUtil.loginOff();
        // A fresh login screen built on its own; since the id is now bound, the WeChat tap logs in
        // and finishes without starting any other screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again, R.id.iv_login_wechat);
        waitUntil(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(UserUtil.getLoginStatus());
        assertEquals(phone, UserUtil.getUserInfo().getHtel());
    }

    @Test
    public void bindPhoneChecksTheNumberAndTheCode() {
        LoginActivity login = openLogin();
        tap(login, R.id.iv_login_qq);
        waitToast("请绑定手机号");
        Intent intent = nextStarted(login);
        // The QQ button reaches the same bind screen with type "qq".
        assertEquals("qq", intent.getStringExtra("type"));
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        // Binding with an empty phone is caught on the screen, before any request.
        tap(bind, R.id.tv_bind_bind);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bind_phone_num, "2345");
        tap(bind, R.id.tv_bind_send_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(bind, R.id.et_bind_phone_num, phone);
        tap(bind, R.id.tv_bind_bind);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.tv_bind_send_code);
        waitToast("验证码已发送");
        type(bind, R.id.et_bind_code, server.lastCode(phone).equals("000000") ? "111111" : "000000");
        tap(bind, R.id.tv_bind_bind);
        waitToast("验证码错误");
        assertFalse(bind.isFinishing());
        assertFalse(UserUtil.getLoginStatus());
    }

    @Test
    public void forgotPasswordSetsANewOneAndClosesTheLoginScreen() {
        String phone = newPhone();
        login(phone);
        UserUtil.loginOff();

        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_change);
        // In password mode this view is the forgot-password link, so it opens the code-check
        // screen.
        tap(login, R.id.tv_login_send_code);
        PassWordActivity check = open(PassWordActivity.class, nextStarted(login));
        type(check, R.id.et_password_phone_num, phone);
        tap(check, R.id.tv_password_send_code);
        waitToast("验证码已发送");
        type(check, R.id.et_password_code, server.lastCode(phone));
        tap(check, R.id.tv_password_next);
        // The check screen finishes and starts the reset screen with the phone as an extra.
        waitUntil(check::isFinishing);
        Intent intent = nextStarted(check);
        assertEquals(phone, intent.getStringExtra("phone"));
        NewPassWordActivity reset = open(NewPassWordActivity.class, intent);
        type(reset, R.id.et_new_password_phone_num, "newcake8");
        type(reset, R.id.et_new_password_agin, "newcake8");
        tap(reset, R.id.tv_new_password_finish);
        waitUntil(reset::isFinishing);
        // Setting the new password also logs the user in.
        assertTrue(UserUtil.getLoginStatus());
        assertEquals(phone, UserUtil.getUserInfo().getHtel());
        // message 1113 closed the login screen
        assertTrue(login.isFinishing());
        // The old login is gone and the new password is accepted by the server.
        assertEquals("1", passwordLogin(phone, "newcake8"));
    }

    @Test
    public void forgotPasswordChecksTheCodeAndThePasswords() {
        String phone = newPhone();
        // Built on its own for a phone that is not yet registered, so asking for a code is
        // refused.
        PassWordActivity check = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        type(check, R.id.et_password_phone_num, phone);
        tap(check, R.id.tv_password_send_code);
        waitToast("该手机号未注册");
        // Registering the phone now lets the remaining checks reach the code step.
        login(phone);
        UserUtil.loginOff();
        tap(check, R.id.tv_password_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(check, R.id.et_password_code, "000000");
        tap(check, R.id.tv_password_next);
        waitToast("验证码错误");
        assertFalse(check.isFinishing());

        // Opens the reset screen directly with the user's id, skipping the code check, so the
        // server has no checked code for this user.
        Intent intent = new Intent(check, NewPassWordActivity.class);
        intent.putExtra("HuserID", UserUtil.getUserID());
        intent.putExtra("Husername", phone);
        NewPassWordActivity reset = Robolectric.buildActivity(NewPassWordActivity.class, intent).setup().get();
        // The screen checks new password, confirmation and equality in that order, one toast per
        // tap.
        tap(reset, R.id.tv_new_password_finish);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_new_password_phone_num, "abc123");
        tap(reset, R.id.tv_new_password_finish);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_new_password_agin, "abc124");
        tap(reset, R.id.tv_new_password_finish);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // without a checked code the server refuses the reset
        type(reset, R.id.et_new_password_agin, "abc123");
        tap(reset, R.id.tv_new_password_finish);
        waitToast("请先验证手机号");
        assertFalse(reset.isFinishing());
        // The refused reset set no password, so a login with it fails.
        assertEquals("0", passwordLogin(phone, "abc123"));
    }
}
