/*
 * Drives the account screens (login, registration, third-party binding, password and phone
 * changes, logout) against the stub server, using AppTestBase's tap-then-settle helpers. Checks
 * read the overlay tip, view texts, the prefs that Utils reads, and the server's record of SMS
 * codes and registration ids. Each test starts with a fresh MainActivity after a push registration
 * broadcast. Tests that need an account create it first with register. The static sign-in results
 * on UMShareAPI are reset after every test, so one test's third-party setup does not leak into the
 * next.
 */
package com.example.administrator.jiafaner;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.mine.BindPhoneActivity;
import com.example.administrator.jiafaner.mine.ChangePhoneActivity;
import com.example.administrator.jiafaner.mine.ChangePwdActivity;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: login, registration and account changes (J32-J41, J47). */
public class AccountJobsTest extends AppTestBase {
    /**
     * The test relies on this number passing the phone check, while the 7-digit "1380000" below is
     * rejected.
     */
    private static final String PHONE = "13800001111";
    private MainActivity main;

    /**
     * The registration id is broadcast before MainActivity starts;
     * registerWithSmsCodeAvatarAndNickname later expects the server to hold "reg-42" for the new
     * uid.
     */
    @Before
    public void startMain() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-42");
        main = start(MainActivity.class, null);
        settle();
    }

    /**
     * thirdPartyLoginBindsThenLogsIn sets static result and message fields on UMShareAPI, which
     * would otherwise carry into later tests.
     */
    @After
    public void resetSignIn() {
        UMShareAPI.reset();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void phoneCheckSendsNewNumberToRegistrationAndKnownToLogin() {
        LoginActivity login = openLogin();
        // Both an empty number and a 7-digit number show the format tip and leave the phone step
        // on screen.
        click(login, R.id.btnNext);
        assertEquals("手机号码格式不正确", tipText());
        type(login, R.id.etPhone, "1380000");
        click(login, R.id.btnNext);
        assertEquals("手机号码格式不正确", tipText());
        assertTrue(login.findViewById(R.id.llInputPhone).isShown());

        // An unregistered number leads to the registration step: the button reads registration and
        // the number is echoed. Back returns to the phone step.
        type(login, R.id.etPhone, PHONE);
        click(login, R.id.btnNext);
        assertEquals("注册", text(login, R.id.btnNext));
        assertEquals(PHONE, text(login, R.id.tvUserPhone));
        login.onBackPressed();
        assertTrue(login.findViewById(R.id.llInputPhone).isShown());

        // Once registered, the same number reaches the login step (toStepFour asserts the button
        // text), and the default avatar path is stored.
        register(PHONE, "小林");
        toStepFour(PHONE);
        assertEquals("head/default.png", Utils.getString("headPit", ""));
    }

    @Test
    public void registerWithSmsCodeAvatarAndNickname() throws IOException {
        // Registration is started after visiting tab 2, and openLogin then reaches the login
        // screen through tab 3.
        showTab(main, 2);
        LoginActivity login = toStepTwo(PHONE);
        click(login, R.id.tvCountDownNum);
        assertEquals("验证码已发送，请注意查收", tipText());
        // waitFor advances real time and the looper clock together, so about 1.1 s moves the
        // countdown from 60s to 59s.
        assertEquals("60s", text(login, R.id.tvCountDownNum));
        waitFor(1100);
        assertEquals("59s", text(login, R.id.tvCountDownNum));
        // The tips show the order of checks: code format first, then password format, and only
        // then the server's verdict on the code.
        click(login, R.id.btnNext);
        assertEquals("验证码格式不正确", tipText());
        // This picks a well-formed code that surely differs from the server's: if the server sent
        // 000000 the test types 111111, otherwise 000000.
        type(login, R.id.etCheckCode, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        click(login, R.id.btnNext);
        assertEquals("密码格式不正确", tipText());
        type(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.btnNext);
        assertEquals("验证码错误", tipText());
        type(login, R.id.etCheckCode, server.smsCode(PHONE));
        click(login, R.id.btnNext);
        // The account is created and the push id uploaded on the code step, before the nickname
        // step is shown.
        assertEquals("user", Utils.getString("userType", ""));
        assertEquals("reg-42", server.regid(Utils.getString("uid", "")));
        assertTrue(login.findViewById(R.id.llInputNickName).isShown());

        pickAvatar(login);
        assertEquals(null, tipText());   // the upload's "200" took the tip down
        click(login, R.id.btnNext);
        assertEquals("昵称格式不正确", tipText());
        type(login, R.id.etNickName, "小屋主人");
        click(login, R.id.btnNext);
        assertEquals("注册成功", tipText());
        // The countdown is still running when the screen finishes, so closing waits for a tick, as
        // closeAfterTick explains.
        closeAfterTick(login);
        assertTrue(login.isDestroyed());
        // Finishing registration leaves the main pager on page 0, and tab 3 then shows the new
        // nickname.
        assertEquals(0, page());
        showTab(main, 3);
        assertTrue(showsText(main, "小屋主人"));
    }

    @Test
    public void loginByPassword() {
        register(PHONE, "小林");
        LoginActivity login = toStepFour(PHONE);
        click(login, R.id.tvChangeLoginType);   // to the code login, back to step 1 and on to the password login
        login.onBackPressed();
        click(login, R.id.btnNext);
        // A wrong password gives the password tip and keeps the screen open; the right one logs in
        // and finishes it.
        type(login, R.id.etPassWord, "wrong999");
        click(login, R.id.btnNext);
        assertEquals("密码错误", tipText());
        type(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.btnNext);
        assertEquals("登录成功", tipText());
        assertTrue(login.isFinishing());
        assertEquals("user", Utils.getString("userType", ""));
    }

    @Test
    public void loginBySmsCode() {
        register(PHONE, "小林");
        LoginActivity login = toStepFour(PHONE);
        // Each tap flips between the code pane and the password pane: password to code, back to
        // password, then code again for the rest of the test.
        click(login, R.id.tvChangeLoginType);
        assertEquals("使用密码登录", text(login, R.id.tvChangeLoginType));
        assertTrue(login.findViewById(R.id.llCheckCode).isShown());
        click(login, R.id.tvChangeLoginType);
        assertEquals("使用验证码登录", text(login, R.id.tvChangeLoginType));
        assertTrue(login.findViewById(R.id.llPassWord).isShown());
        click(login, R.id.tvChangeLoginType);
        click(login, R.id.btnNext);
        // The login screen's code-format tip is worded differently from the one used in
        // registration and the other screens.
        assertEquals("验证码格式不对", tipText());

        click(login, R.id.tvCountDownNum);
        type(login, R.id.etCheckCode, server.smsCode(PHONE));
        click(login, R.id.btnNext);
        assertEquals("登录成功", tipText());
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartyLoginBindsThenLogsIn() {
        showTab(main, 2);
        LoginActivity login = openLogin();
        // The tips show the outcome per platform and result: a cancel on QQ, an error on Weibo,
        // and on WeChat an error that carries sErrorMessage, each giving its own tip.
        UMShareAPI.sAuthResult = UMShareAPI.RESULT_CANCEL;
        click(login, R.id.ivQQLogin);
        assertEquals("QQ登录取消", tipText());
        UMShareAPI.sAuthResult = UMShareAPI.RESULT_ERROR;
        click(login, R.id.ivSinaLogin);
        assertEquals("微博登录失败,没有安装应用", tipText());
        UMShareAPI.sErrorMessage = "错误码：2002 错误信息：授权失败";
        click(login, R.id.ivWechatLogin);
        assertEquals("微信登录失败", tipText());

        // A successful QQ sign-in for an account with no phone opens the bind screen. Binding then
        // finishes both screens and leaves main on page 0.
        UMShareAPI.sAuthResult = UMShareAPI.RESULT_SUCCESS;
        click(login, R.id.ivQQLogin);
        Intent next = next(BindPhoneActivity.class);
        BindPhoneActivity bind = start(BindPhoneActivity.class, next);
        bindPhone(bind, PHONE);
        assertEquals("绑定成功", tipText());
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(0, page());
        assertEquals("user", Utils.getString("userType", ""));
        // The uid is saved so the second QQ sign-in can be shown to log straight in as the same
        // account, with no bind screen.
        String uid = Utils.getString("uid", "");

        login = openLoginDirectly();
        click(login, R.id.ivQQLogin);
        assertEquals("登录成功", tipText());
        assertTrue(login.isFinishing());
        assertEquals(uid, Utils.getString("uid", ""));
    }

    @Test
    public void bindPhoneChecksAndRefusesAPhoneBoundToTheSamePlatform() {
        BindPhoneActivity bind = openBindFromQq();
        // Requesting a code with no number gives the phone tip; binding with a number but no code
        // gives the code tip.
        click(bind, R.id.tvCountDownNum);
        assertEquals("手机号码格式不正确", tipText());
        type(bind, R.id.etPhone, PHONE);
        click(bind, R.id.tvChangePhone);
        assertEquals("验证码格式不正确", tipText());
        bindPhone(bind, PHONE);

        post("Gafaer/User/otherLogin", "otheruid", "another-qq-user", "types", "1");   // a second QQ account signs in on this device
        // bindIntent carries a different QQ user. Binding PHONE, which is already bound for QQ, is
        // refused and the screen stays open.
        bind = start(BindPhoneActivity.class, bindIntent());
        bindPhone(bind, PHONE);
        assertEquals("手机号已经绑定过,请更换手机号", tipText());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void bindPhoneReportsAFailedRegidUploadOnItsOwnScreen() {
        BindPhoneActivity bind = openBindFromQq();
        type(bind, R.id.etPhone, PHONE);
        click(bind, R.id.tvCountDownNum);
        type(bind, R.id.etCheckCode, server.smsCode(PHONE));
        // performClick is used instead of click so that settle does not run the reply's callback
        // yet.
        bind.findViewById(R.id.tvChangePhone).performClick();
        waitForReplyWithoutRunningIt();
        // The server stops before the callback runs, so the request the callback makes fails, and
        // the tip appears on the bind screen.
        server.stop();
        settle();
        assertEquals("请求失败", tipText());
        // A new server goes into the field because tearDownApp stops whatever server it holds.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @Test
    public void changePasswordThenLoginWithIt() {
        register(PHONE, "小林");
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.rlChangePassWord);
        ChangePwdActivity change = start(ChangePwdActivity.class, shadowOf(settings).getNextStartedActivity());
        settle();
        click(change, R.id.tvChangePwd);
        assertEquals("新密码不能为空", tipText());
        type(change, R.id.etPwd, "newpass77");
        click(change, R.id.tvChangePwd);
        assertEquals("验证码格式不正确", tipText());
        change.findViewById(R.id.tvGetCode).performClick();   // tapped twice before the code arrives
        // idle runs only what is already due and does not wait for the reply, so the second tap
        // comes while the first request is still open.
        shadowOf(Looper.getMainLooper()).idle();
        click(change, R.id.tvGetCode);
        assertEquals("验证码已发送，请注意查收", tipText());
        assertEquals("60s", text(change, R.id.tvCountDownNum));
        type(change, R.id.etCheckCode, server.smsCode(PHONE));
        click(change, R.id.tvChangePwd);
        assertEquals("修改成功", tipText());
        assertTrue(change.isFinishing());
        // request() builds the call's Request without sending it, so only how the password is
        // encoded is checked.
        Request sent = MainApplication.getNetDataService()
                .changeUserPwd(Collections.<String, Object>singletonMap("uspawd", "newpass77")).request();
        assertNull(sent.url().queryParameter("uspawd"));   // the password goes in the body

        LoginActivity login = toStepFour(PHONE);
        type(login, R.id.etPassWord, "newpass77");
        click(login, R.id.btnNext);
        assertEquals("登录成功", tipText());
    }

    @Test
    public void refusedCodeRequestsAndPasswordChangeSayTheRequestFailed() {
        register(PHONE, "小林");
        // Both paths get a well-formed reply with code "500" under HTTP 200; the screens report a
        // failed request for it, not an HTTP error.
        answer("Gafaer/User/getCode", 200, "{\"code\":\"500\",\"info\":\"服务器错误\",\"data\":\"\"}");
        answer("Gafaer/User/setPawd", 200, "{\"code\":\"500\",\"info\":\"服务器错误\",\"data\":\"\"}");
        // Each step first shows another tip, so that a step without any reply keeps that one.
        ChangePwdActivity change = start(ChangePwdActivity.class, null);
        settle();
        click(change, R.id.tvChangePwd);
        assertEquals("新密码不能为空", tipText());
        click(change, R.id.tvGetCode);
        assertEquals("请求失败", tipText());
        type(change, R.id.etPwd, "newpass77");
        click(change, R.id.tvChangePwd);
        assertEquals("验证码格式不正确", tipText());
        type(change, R.id.etCheckCode, "123456");
        click(change, R.id.tvChangePwd);
        assertEquals("请求失败", tipText());
        assertFalse(change.isFinishing());

        // 13900002222 has no account, so the second tap moves on to the registration step. Its
        // empty code gives the format tip, and the refused code request gives the failure tip.
        LoginActivity login = openLoginDirectly();
        type(login, R.id.etPhone, "13900002222");
        click(login, R.id.btnNext);
        click(login, R.id.btnNext);
        assertEquals("验证码格式不正确", tipText());
        click(login, R.id.tvCountDownNum);
        assertEquals("请求失败", tipText());
    }

    @Test
    public void changePhone() {
        register("13900002222", "小林");
        register(PHONE, "小林");
        // The login screen is opened for PHONE before the number changes, so its password login
        // below checks against the changed account.
        LoginActivity oldLogin = toStepFour(PHONE);   // another device is about to log in
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.rlChangePhone);
        ChangePhoneActivity change = start(ChangePhoneActivity.class, shadowOf(settings).getNextStartedActivity());
        // Typing alone runs the check here: the bad number's tip and, after settling, the code
        // request for a valid number come with no tap.
        type(change, R.id.etPhone, "23800001111");
        assertEquals("手机号码格式不正确", tipText());
        type(change, R.id.etPhone, "13900002222");
        settle();
        assertEquals("验证码已发送，请注意查收", tipText());
        type(change, R.id.etCheckCode, server.smsCode("13900002222"));
        click(change, R.id.tvChangePhone);
        // 13900002222 was registered first, so changing to it is refused.
        assertEquals("手机号已存在", tipText());

        // A third number typed while the countdown runs still gets its own code.
        type(change, R.id.etPhone, "13700003333");   // during the countdown
        settle();
        type(change, R.id.etCheckCode, server.smsCode("13700003333"));
        click(change, R.id.tvChangePhone);
        assertEquals("修改成功", tipText());
        assertTrue(change.isFinishing());
        toStepFour("13700003333");
        type(oldLogin, R.id.etPassWord, PASSWORD);
        // The old number no longer has an account, so the stale login screen's correct password is
        // refused.
        click(oldLogin, R.id.btnNext);
        assertEquals("账号不存在", tipText());
    }

    @Test
    public void logoutStartsATouristSessionAndOpensLogin() {
        register(PHONE, "小林");
        showTab(main, 3);
        String uid = Utils.getString("uid", "");
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.tvExit);
        assertEquals("注销成功", tipText());
        // Logging out stores a tourist session with a new uid, finishes settings, puts main on
        // page 0 and starts the login screen.
        assertEquals("tourist", Utils.getString("userType", ""));
        assertNotEquals(uid, Utils.getString("uid", ""));
        assertTrue(settings.isFinishing());
        assertEquals(0, page());
        next(LoginActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private LoginActivity openLogin() {
        // The test expects tab 3 to start LoginActivity, and that intent is used to build the
        // screen.
        showTab(main, 3);
        Intent next = next(LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, next);
        settle();
        return login;
    }

    /** As the pages that need a login open it, whatever the session. */
    private LoginActivity openLoginDirectly() {
        LoginActivity login = start(LoginActivity.class, null);
        settle();
        return login;
    }

    private LoginActivity toStepTwo(String phone) {
        LoginActivity login = openLogin();
        type(login, R.id.etPhone, phone);
        click(login, R.id.btnNext);
        return login;
    }

    /**
     * The button text assertion means the phone must already be registered; callers run register
     * first.
     */
    private LoginActivity toStepFour(String phone) {
        LoginActivity login = openLoginDirectly();
        type(login, R.id.etPhone, phone);
        click(login, R.id.btnNext);
        assertEquals("登录", text(login, R.id.btnNext));
        return login;
    }

    private BindPhoneActivity openBindFromQq() {
        LoginActivity login = openLogin();
        click(login, R.id.ivQQLogin);
        // The bind intent is read from the login screen's shadow, which records what that activity
        // started.
        return start(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private Intent bindIntent() {
        UserBean user = new UserBean();
        user.setUserid("another-qq-user");
        user.setNickname("Another QQ user");
        user.setUserhead("");
        user.setSex("女");
        // The bind screen reads the user under the "user" extra, here a different QQ account from
        // the one openBindFromQq signs in.
        return new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("user", user);
    }

    private void bindPhone(BindPhoneActivity bind, String phone) {
        type(bind, R.id.etPhone, phone);
        click(bind, R.id.tvCountDownNum);
        type(bind, R.id.etCheckCode, server.smsCode(phone));
        click(bind, R.id.tvChangePhone);
    }

    /** Picks a new picture in the picker the avatar opens, as step 3 does, and lets it upload. */
    private void pickAvatar(LoginActivity login) throws IOException {
        // The picture must exist before the picker opens so that pickPicture finds an item at grid
        // position 0.
        picture("me.png");
        click(login, R.id.ivUserPit);
        pickPicture(login);
        // The tip is read before settle, while the upload is still in flight.
        assertEquals("正在提交数据", tipText());
        settle();
    }

    /** Lets the request in flight finish without running its callback on the main thread, and drops idle connections. */
    private static void waitForReplyWithoutRunningIt() {
        OkHttpClient client = okHttpClient();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms and gives up after 10 s even if calls are still running.
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
        }
        client.connectionPool().evictAll();   // the next call has to connect anew
    }

    private int page() {
        // The index of the main pager's current page, which several tests expect to be 0 after an
        // account action.
        return ((ViewPager) main.findViewById(R.id.viewPagerInMain)).getCurrentItem();
    }
}
