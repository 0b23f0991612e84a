/*
 * Tests login paths: the game's request through LoginManager.gameToLogin and the one-key page, and
 * closing that page. It also tests password login with its phone and length checks, reset by SMS
 * code, and a second-device SMS check. Tests drive the UI by view id or text through AppDriver, or
 * call LoginRepository directly and wait for the first result with AccountApp.first.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.jalnoren.managers.LoginManager;
import com.jalnoren.plugin.shanyan.activity.OneKeyLoginActivity;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.core.base.LoginResultBean;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void gameLoginTakesTheOneKeyPageAndLogsInWithItsToken() {
        AppDriver app = AccountApp.start();
        LoginManager.gameToLogin();
        AccountApp.until(app, () -> app.top() instanceof OneKeyLoginActivity);
        // The page shows the number masked as 138****8000, and the login that follows uses
        // 13800138000.
        assertTrue(app.screen().contains("138****8000"));
        app.tap("tv_login");
        // Tapping login before the agreement box gives only a toast, so rl_agree must be tapped
        // first.
        assertEquals("请先同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        app.tap("rl_agree").tap("tv_login");
        AccountApp.until(app, Account::isLogin);
        assertEquals("13800138000", Account.getUserInfo().getPhone());
        // The game hears of the login through this callback with code 1.
        AccountApp.until(app, () -> AccountApp.lastGameCall("PARENT_CENTER_USER_INFO_CHANGE_CALLBACK").contains("\"code\":\"1\""));
        List<String> checked = new ArrayList<>();
        Account.getAccountControl().checkUser(new ICheckUserCallback() {
            public void onSuccess(LoginInfoBean bean) { checked.add("1"); }
            public void onError(int code, String msg) { checked.add(msg); }
        });
        AccountApp.until(app, () -> !checked.isEmpty());
        assertEquals("1", checked.get(0));
        // A password is set for the one-key user by SMS reset, after which plain password login
        // succeeds.
        String phone = "13800138000";
        LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        AccountApp.until(app, () -> AccountApp.code(phone) != null);
        AccountApp.first(app, LoginRepository.INSTANCE.resetPassword(phone, AccountApp.code(phone), "abcd1234"));
        assertEquals(LoginResultBean.LOGIN_SUCCESS_CODE, ((LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.login(phone, "abcd1234"))).getCode());
    }

    @Test
    public void closingTheOneKeyPageCancelsTheGameLogin() {
        AppDriver app = AccountApp.start();
        LoginManager.gameToLogin();
        AccountApp.until(app, () -> app.top() instanceof OneKeyLoginActivity);
        app.tap("iv_close");
        // Closing the page answers the game with exactly {"code":"2"} and no login.
        AccountApp.until(app, () -> AccountApp.lastGameCall("PARENT_CENTER_USER_INFO_CHANGE_CALLBACK").contains("{\"code\":\"2\"}"));
        assertFalse(Account.isLogin());
    }

    @Test
    public void passwordLoginChecksPhoneAndAsksAnotherDeviceForAnSmsCheck() {
        AppDriver app = AccountApp.start();
        // A seven-digit number fails the phone check with an error.
        assertEquals("error: 请输入正确的手机号", AccountApp.first(app, LoginRepository.INSTANCE.login("1390000", "abcd1234")));
        String phone = "13900000010";
        AccountApp.smsLogin(app, phone);
        LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        AccountApp.until(app, () -> AccountApp.code(phone) != null);
        // "abc" has 3 characters, below the 8 to 16 rule; "abcd1234" has 8, the lowest allowed,
        // and passes.
        assertEquals("error: 密码长度应为8-16位", AccountApp.first(app, LoginRepository.INSTANCE.resetPassword(phone, AccountApp.code(phone), "abc")));
        assertEquals("密码已设置，自动登录中", AccountApp.first(app, LoginRepository.INSTANCE.resetPassword(phone, AccountApp.code(phone), "abcd1234")));
        // The server keeps the MD5 hex of the password, not the password itself.
        assertEquals(MD5hex("abcd1234"), AccountEndpoints.USERS.get(phone).password);
        LoginResultBean ok = (LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.login(phone, "abcd1234"));
        assertEquals(LoginResultBean.LOGIN_SUCCESS_CODE, ok.getCode());
        Account.loginOut();
        AccountApp.until(app, () -> !Account.isLogin());
        // After logout, the same device logs in again without an SMS check.
        LoginResultBean again = (LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.login(phone, "abcd1234"));
        assertEquals(LoginResultBean.LOGIN_SUCCESS_CODE, again.getCode());
        // Changing ANDROID_ID makes the same account look like another device, so login answers
        // SMS_CHECK_CODE instead of success.
        Settings.Secure.putString(app.top().getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");
        LoginResultBean check = (LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.login(phone, "abcd1234"));
        assertEquals(LoginResultBean.SMS_CHECK_CODE, check.getCode());
        // A wrong password returns a result carrying a message rather than an error.
        LoginResultBean wrong = (LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.login(phone, "abcd12345"));
        assertEquals("账号或密码错误", wrong.getMsg());
    }

    private static String MD5hex(String s) {
        return com.ralbetec.jalnoren.account.core.utils.MD5.md5(s);
    }
}
