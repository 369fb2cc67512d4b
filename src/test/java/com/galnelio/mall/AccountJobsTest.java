/*
 * Drives the account screens end to end under Robolectric against the stub server, typing into
 * fields and tapping views as a user would, then checking toasts, the next started activity and
 * the Hawk keys the app writes. Each test starts from AppHost.server(), so seed data and launched
 * activities are fresh, and reaches its screen from the me tab through openLogin or settings.
 * Robolectric only records the activities a screen starts, so followWhenStarted and AppHost.follow
 * create them, and results for startActivityForResult are handed back by hand. sendCode holds the
 * captcha-then-SMS steps that register, reset and change password share.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.RegistActivity2;
import com.galnelio.mall.fragment.login.CodeLoginFragment;
import com.galnelio.mall.fragment.login.PwdLoginFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Account jobs: password and code login, register, reset and change the password, cancel, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The toast shown when a login or code request is tried with the agreement box unticked; the
     * tests compare it exactly, line break included.
     */
    private static final String AGREE = "请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》";
    /**
     * PHONE is a seeded member with password 123456 and memberId 1; NEW_PHONE has no account, so
     * logging in with it leads to registration.
     */
    private static final String PHONE = "13800000000";
    private static final String NEW_PHONE = "13900000009";

    /**
     * Restarts the stub server with fresh seed data and destroys the last test's activities, so
     * codes, captchas and changed passwords do not carry over.
     */
    @Before
    public void freshProcess() throws Exception {
        AppHost.server();
    }

    @Test
    public void passwordLogin() throws Exception {
        MainActivity main = AppHost.meTab();
        LoginActivity2 login = openLogin(main);
        View pwd = page(login, PwdLoginFragment.class);
        AppHost.type(pwd, R.id.login_phone, NEW_PHONE);
        AppHost.type(pwd, R.id.login_pwsd, "123456");
        pwd.findViewById(R.id.tologin).performClick();
        // The toast is read straight after the click with no wait on the looper, so the unticked
        // box is refused before anything asynchronous runs.
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.check).performClick();
        pwd.findViewById(R.id.tologin).performClick();
        // An unknown phone does not log in: registration is started with the typed phone in the
        // "phone" extra, and waitForStart only takes that intent without creating the activity.
        Intent regist = waitForStart(login);
        assertEquals(RegistActivity2.class.getName(), regist.getComponent().getClassName());
        assertEquals(NEW_PHONE, regist.getStringExtra("phone"));

        // A later login screen starts as its box shows, unticked.
        login.onBackPressed();
        LoginActivity2 later = openLogin(main);
        View pwd2 = page(later, PwdLoginFragment.class);
        AppHost.type(pwd2, R.id.login_phone, PHONE);
        AppHost.type(pwd2, R.id.login_pwsd, "123456");
        pwd2.findViewById(R.id.tologin).performClick();
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        later.findViewById(R.id.check).performClick();
        pwd2.findViewById(R.id.tologin).performClick();
        // A known phone with the right password starts MainActivity and finishes the login screen;
        // followWhenStarted waits because the start follows the server's answer.
        MainActivity again = (MainActivity) followWhenStarted(later);
        assertTrue(later.isFinishing());
        assertTrue(GlobalConfigUtils.isLogin());
        // These are the Hawk keys AppHost.login sets by hand for other tests, so the two must
        // agree.
        assertEquals(1, (int) Hawk.get("memberId"));
        assertEquals(PHONE, Hawk.get("phone"));
        ((View) AppHost.withText(again.getWindow().getDecorView(), "我的").getParent()).performClick();
        // The new MainActivity must load the profile and show the seeded member's name on its me
        // tab.
        AppHost.waitFor("the user on the me tab", () -> "测试用户".equals(AppHost.text(again.getWindow().getDecorView(), R.id.user_name)));
    }

    @Test
    public void codeLogin() throws Exception {
        LoginActivity2 login = openLogin(AppHost.meTab());
        ((View) AppHost.withText(login.getWindow().getDecorView(), "验证登录").getParent()).performClick();
        // The code page is only shown after the code login tab's label, through its parent, was
        // tapped.
        View code = page(login, CodeLoginFragment.class);
        login.findViewById(R.id.check).performClick();
        AppHost.type(code, R.id.code_login_phone, NEW_PHONE);
        // With the unknown phone, asking for a code both starts the countdown and opens
        // registration with the phone filled in.
        code.findViewById(R.id.code_login_tvCountDown).performClick();
        Activity regist = followWhenStarted(login);
        assertTrue(AppHost.text(code, R.id.code_login_tvCountDown).startsWith("重新获取("));
        assertEquals(NEW_PHONE, AppHost.text(regist.getWindow().getDecorView(), R.id.regist_phone));
        regist.finish();

        // Moving the main looper's clock on 61 seconds runs the countdown out, so the button works
        // again for the second phone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", AppHost.text(code, R.id.code_login_tvCountDown));
        AppHost.type(code, R.id.code_login_phone, PHONE);
        code.findViewById(R.id.code_login_tvCountDown).performClick();
        // The stub server records each SMS code it sends, and the test reads it back from there.
        AppHost.waitFor("the SMS code", () -> StubServer.lastSmsCode(PHONE) != null);
        // A seven-digit code that was never sent must be refused with the wrong-code toast before
        // the real one is tried.
        AppHost.type(code, R.id.code_login_pwsd, "1234567");
        code.findViewById(R.id.tologin).performClick();
        AppHost.waitFor("the wrong code refused", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(code, R.id.code_login_pwsd, StubServer.lastSmsCode(PHONE));
        code.findViewById(R.id.tologin).performClick();
        assertEquals(MainActivity.class, followWhenStarted(login).getClass());
        assertTrue(GlobalConfigUtils.isLogin());
        // A code login stores the whole login answer under logindata besides the login flag.
        assertNotNull(Hawk.get("logindata"));
    }

    @Test
    public void register() throws Exception {
        LoginActivity2 login = openLogin(AppHost.meTab());
        page(login, PwdLoginFragment.class).findViewById(R.id.toregist).performClick();
        RegistActivity2 regist = (RegistActivity2) AppHost.follow(login);
        // NEW_PHONE has no account, so registration goes ahead once sendCode has filled in the
        // captcha and SMS code.
        sendCode(regist, NEW_PHONE, false);
        // '+' and '&' in the password reach the server as typed, so the login that follows works.
        AppHost.type(regist.getWindow().getDecorView(), R.id.regist_pwsd, "abc+12&3");
        regist.findViewById(R.id.toButto).performClick();
        // Registering also logs the new member in: the form finishes and so does the login screen
        // under it.
        AppHost.waitFor("registered and logged in", regist::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(GlobalConfigUtils.isLogin());
        assertEquals(NEW_PHONE, Hawk.get("phone"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity2 login = openLogin(AppHost.meTab());
        // The forgotten-password link opens RegistActivity2 too, and the same form then resets the
        // password of the existing member.
        page(login, PwdLoginFragment.class).findViewById(R.id.login_forget).performClick();
        RegistActivity2 regist = (RegistActivity2) AppHost.follow(login);
        String sms = sendCode(regist, PHONE, false);
        View root = regist.getWindow().getDecorView();
        AppHost.type(root, R.id.regist_pwsd, "654321");
        AppHost.type(root, R.id.regist_yzm, "1234567");
        regist.findViewById(R.id.toButto).performClick();
        AppHost.waitFor("the wrong code refused", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(root, R.id.regist_yzm, sms);
        regist.findViewById(R.id.toButto).performClick();
        // With the right code the reset logs in and opens MainActivity, and the new password is
        // kept under the pwd key.
        assertEquals(MainActivity.class, followWhenStarted(regist).getClass());
        assertTrue(GlobalConfigUtils.isLogin());
        assertEquals("654321", Hawk.get("pwd"));
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        // Logs in by setting the Hawk keys directly, skipping the login screens this test is not
        // about.
        AppHost.login(PHONE, "123456");
        MainActivity main = settings();
        main.findViewById(R.id.settings_pwd).performClick();
        RegistActivity2 regist = (RegistActivity2) AppHost.follow(main);
        // The phone is already known here, so the captcha loads without typing it; phoneGiven true
        // also skips the agreement box, which this request does not ask for.
        AppHost.waitFor("the picture captcha", () -> StubServer.lastCaptcha(PHONE) != null);
        sendCode(regist, PHONE, true);
        View root = regist.getWindow().getDecorView();
        AppHost.type(root, R.id.regist_pwsd, "12345");
        regist.findViewById(R.id.toButto).performClick();
        // A five-character password is refused at once with the too-simple toast, checked without
        // waiting.
        assertEquals("密码过于简单", ShadowToast.getTextOfLatestToast());
        AppHost.type(root, R.id.regist_pwsd, "654321");
        regist.findViewById(R.id.toButto).performClick();
        AppHost.waitFor("the password changed", regist::isFinishing);
        // After the change the app logs in again by itself, which the login-success toast shows.
        AppHost.waitFor("logged in again", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        // Logging out clears the login flag at once, and the me tab goes back to the login prompt
        // in place of the name.
        main.findViewById(R.id.settings_logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalConfigUtils.isLogin());
        AppHost.waitFor("the me tab logged out", () -> main.findViewById(R.id.user_name).isShown()
                && "登录/注册".equals(AppHost.text(main.getWindow().getDecorView(), R.id.user_name)));
        // The server must now take the new password in place of 123456.
        AppHost.login(PHONE, "654321");
        assertTrue(GlobalConfigUtils.isLogin());
    }

    @Test
    public void cancelAccount() throws Exception {
        AppHost.login(PHONE, "123456");
        MainActivity main = settings();
        main.findViewById(R.id.settings_cancel).performClick();
        // Cancellation is started for a result; Robolectric only records the request, so the form
        // is built from its intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        RegistActivity2 regist = AppHost.launch(RegistActivity2.class, request.intent);
        View root = regist.getWindow().getDecorView();
        // In this flow the phone goes into regist_photo, the field the other flows use for the
        // captcha.
        AppHost.type(root, R.id.regist_photo, PHONE);
        regist.findViewById(R.id.tvCountDown).performClick();
        AppHost.waitFor("the SMS code", () -> StubServer.lastSmsCode(PHONE) != null);
        // Submitting without a code is refused with the enter-code toast.
        regist.findViewById(R.id.toButto).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        AppHost.type(root, R.id.regist_yzm, StubServer.lastSmsCode(PHONE));
        regist.findViewById(R.id.toButto).performClick();
        Dialog confirm = AppHost.dialog();
        assertNotNull(AppHost.withText(confirm.getWindow().getDecorView(), "确认注销账号吗？"));
        AppHost.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        AppHost.waitFor("the account cancelled", regist::isFinishing);
        assertEquals("账号已注销！", ShadowToast.getTextOfLatestToast());
        // Cancelling removes the token from Hawk.
        assertFalse(Hawk.contains("token"));
        // Hands RESULT_OK back to MainActivity as the host would once the form finishes; only then
        // does the me tab show the logged-out prompt.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        AppHost.waitFor("the me tab logged out", () -> main.findViewById(R.id.user_name).isShown()
                && "登录/注册".equals(AppHost.text(main.getWindow().getDecorView(), R.id.user_name)));
    }

    /** Picture captcha, then the SMS code for the phone; returns the code, typed into the form. */
    private static String sendCode(RegistActivity2 regist, String phone, boolean phoneGiven) {
        View root = regist.getWindow().getDecorView();
        // On an empty form the phone is typed, which makes the screen fetch a picture captcha;
        // with the phone already known the caller waits for the captcha itself.
        if (!phoneGiven) {
            AppHost.type(root, R.id.regist_phone, phone);
            AppHost.waitFor("the picture captcha", () -> StubServer.lastCaptcha(phone) != null);
        }
        // The captcha text is read back from the stub server's record for the phone and typed into
        // regist_photo.
        AppHost.type(root, R.id.regist_photo, StubServer.lastCaptcha(phone));
        // On the empty-form path the first code request must fail with the agreement toast, then
        // the box is ticked.
        if (!phoneGiven) {
            regist.findViewById(R.id.tvCountDown).performClick();
            assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
            regist.findViewById(R.id.check).performClick();
        }
        regist.findViewById(R.id.tvCountDown).performClick();
        // The SMS code is both typed into regist_yzm and returned, so a caller can type a wrong
        // code first and the real one later.
        AppHost.waitFor("the SMS code", () -> StubServer.lastSmsCode(phone) != null);
        AppHost.type(root, R.id.regist_yzm, StubServer.lastSmsCode(phone));
        return StubServer.lastSmsCode(phone);
    }

    private static MainActivity settings() throws Exception {
        MainActivity main = AppHost.meTab();
        // me_tv_sy opens the settings page inside MainActivity; the wait checks the logout row
        // exists before asking whether it shows.
        main.findViewById(R.id.me_tv_sy).performClick();
        AppHost.waitFor("the settings page", () -> main.findViewById(R.id.settings_logout) != null
                && main.findViewById(R.id.settings_logout).isShown());
        return main;
    }

    private static LoginActivity2 openLogin(MainActivity main) throws Exception {
        main.findViewById(R.id.user_name).performClick();
        return (LoginActivity2) AppHost.follow(main);
    }

    /**
     * Looks only at the activity's top-level fragments and takes the first of the class; a missing
     * page fails the test instead of returning null.
     */
    private static View page(LoginActivity2 login, Class<? extends Fragment> cls) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * peekNextStartedActivity leaves the intent queued during the wait; getNextStartedActivity
     * then takes it without creating the activity.
     */
    private static Intent waitForStart(Activity from) {
        AppHost.waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Same wait, but AppHost.follow then creates, shows and returns the started activity.
     */
    private static Activity followWhenStarted(Activity from) throws Exception {
        AppHost.waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.follow(from);
    }
}
