/*
 * Drives the account dialogs through their views with Robolectric, as a user would: tapping
 * controls by key or text, typing, and waiting on the app's clock. All helpers share the static
 * AppDriver that start sets, so start must run first in each test. Server state lives in the
 * AccountEndpoints maps USERS, LY_USERS, CODES and PLATFORMS; helpers such as user and loggedIn
 * seed them, and tests check them after the UI acts, for example by comparing a stored password
 * with the MD5 of the typed one. Waits go through until, which advances the driver 100 ms at a
 * time.
 */
package com.ralbetec.jalnoren.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.LoginManager;
import com.jalnoren.managers.LyManager;
import com.jalnoren.plugin.shanyan.activity.OneKeyLoginActivity;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.core.AccountHelper;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository;
import com.ralbetec.jalnoren.account.core.utils.CommonUtil;
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.account.core.utils.MD5;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    /**
     * Reassigned by every start call; helpers used before start in a test would act on the
     * previous test's driver, or on null in the first test.
     */
    static AppDriver app;

    /** The app past consent and permissions. */
    static void start() throws Exception {
        // Ends any session still logged in before the new launch, so a test does not begin as some
        // earlier test's user.
        if (Account.isLogin()) Account.removeUserData();
        // Resets CommonUtil's private static lastClick to zero by reflection, so no click time
        // carries over from the previous test into this one's first tap.
        java.lang.reflect.Field lastClick = CommonUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Launches, lets 1000 ms pass, accepts the start dialog, then lets 5000 ms pass so
        // start-up work has run before the test begins.
        app = AppDriver.launch(new Intent()).advance(1000).accept().advance(5000);
    }

    /** Opens the app's login of that type; from the one-key page, the user switches to the other ways. */
    static void login(int type) {
        LoginManager.login(app.top(), type);
        otherWays();
    }

    static void otherWays() {
        // The login may open on the one-key page or go straight to another form, recognised by
        // tv_btm_left, titleHeadSecret or the bind title; only the one-key page needs the switch.
        until(() -> app.top() instanceof OneKeyLoginActivity || shows("tv_btm_left") || shows("titleHeadSecret") || shows("绑定手机号"));
        if (app.top() instanceof OneKeyLoginActivity) tap("tv_switch");
    }

    /** A user's tap, a moment after the last one. */
    static AppDriver tap(String key) {
        // Advancing 600 ms before each tap keeps consecutive taps apart in time.
        return app.advance(600).tap(key);
    }

    static void until(BooleanSupplier condition) {
        // Polls at most 100 times with 100 ms between checks, so a condition gets up to 10 s of
        // app time; on failure the assertion message is the screen dump.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.advance(100);
        assertTrue(app.screen(), condition.getAsBoolean());
    }

    /** Taps the send-code button and types the code the stand-in server sent. */
    static void sendAndType(String sendKey, String phone, String codeField) {
        AccountEndpoints.CODES.remove(phone);
        tap(sendKey);
        // Sending is asynchronous, so the code is typed only once it has appeared in CODES.
        until(() -> AccountEndpoints.CODES.get(phone) != null);
        app.type(codeField, AccountEndpoints.CODES.get(phone));
    }

    /** A main-account user with a password who has used this device before. */
    static AccountEndpoints.User user(String phone, String password) {
        AccountEndpoints.User u = new AccountEndpoints.User();
        u.phone = phone;
        // Passwords are stored as MD5 hashes, which is why tests compare u.password against
        // MD5.md5 of the typed text.
        u.password = MD5.md5(password);
        u.accountId = phone;
        // Registers the current device id for the user, so a password login from this device skips
        // the SMS device check that newDeviceIsCheckedBySms forces with secondPhone.
        u.devices.add(AccountHelper.INSTANCE.getDeviceId());
        AccountEndpoints.USERS.put(phone, u);
        return u;
    }

    /** From now on this is another phone than the one the users logged in on. */
    static void secondPhone() {
        Settings.Secure.putString(app.top().getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * app.find fails with an AssertionError when nothing matches the key; this turns that into
     * false so it can be used inside conditions.
     */
    static boolean shows(String key) {
        try {
            return app.find(key) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Logs the user in without the dialogs, as a past session would have. */
    static AccountEndpoints.User loggedIn(String phone) {
        AccountEndpoints.User u = user(phone, "abcd1234");
        // Result and error are both ignored; the until below is what waits for the login to take
        // effect.
        LoginRepository.INSTANCE.login(phone, "abcd1234").subscribe(r -> { }, e -> { });
        until(Account::isLogin);
        return u;
    }

    static AccountEndpoints.User lyLoggedIn(String phone) {
        // Seeds a lianyong user in LY_USERS with no device entry and no accountId, unlike user.
        AccountEndpoints.User u = new AccountEndpoints.User();
        u.phone = phone;
        u.password = MD5.md5("abcd1234");
        AccountEndpoints.LY_USERS.put(phone, u);
        LyLoginRepository.INSTANCE.login(phone, "abcd1234").subscribe(r -> { }, e -> { });
        until(LyManager::isLogin);
        return u;
    }

    @After
    public void signInAsTheDefaultAccount() {
        // Clears the property that the third-party sign-in tests set, so its value does not leak
        // into the next test.
        System.clearProperty("huawei.union");
    }

    @Test
    public void smsLoginNeedsTheTickAndAGoodCodeThenLogsIn() throws Exception {
        start();
        login(7);
        String phone = "13900000101";
        app.type("et_phone", phone);
        sendAndType("tv_sendVerify", phone, "et_verify");
        tap("tv_confirm");
        // Confirming before the agreement is ticked only gives the agreement toast; no login
        // happens.
        assertEquals("请先同意小熊乐园隐私政策和用户服务协议", toast());
        tap("img_agreed");
        String code = AccountEndpoints.CODES.get(phone);
        // Types a code sure to differ from the real one: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        app.type("et_verify", "000000".equals(code) ? "111111" : "000000");
        tap("tv_confirm");
        until(() -> "验证码错误".equals(toast()));
        app.type("et_verify", code);
        tap("tv_confirm");
        until(Account::isLogin);
        assertEquals(phone, Account.getUserInfo().getPhone());
        // The dialog has closed once the login succeeded.
        assertFalse(shows("et_verify"));
    }

    @Test
    public void eachStyleOpensItsFirstScreen() throws Exception {
        start();
        // Each style is recognised by keys only its first screen has, and each dialog is cancelled
        // before the next style is started.
        Account.login(app.top()).setStyle(3).start();
        app.idle();
        assertFalse(app.screen(), shows("tv_confirm"));
        Account.login(app.top()).setStyle(5).start();
        assertTrue(app.idle().screen(), shows("titleHeadSecret") && shows("inputItemVerifyCode"));
        tap("cancelTv");
        Account.login(app.top()).setStyle(2).start();
        assertTrue(app.idle().screen(), shows("tv_login_password") && !shows("titleHeadSecret"));
        tap("tv_login_password");
        assertTrue(app.screen(), shows("tv_login_with_sms") && !shows("tv_login_password"));
        tap("tv_forgot");
        assertTrue(app.screen(), shows("cb_newPassword_eye") && !shows("lay_forget_password"));
        tap("tv_cancel");
        // A known user logging in from a different phone gets the device-check screen showing the
        // phone number instead of a direct login.
        user("13900000115", "abcd1234");
        secondPhone();
        Account.login(app.top()).setStyle(2).start();
        tap("tv_login_password");
        app.type("et_phone", "13900000115").type("et_password", "abcd1234");
        tap("tv_confirm");
        until(() -> shows("tv_phone") && shows("13900000115"));
        tap("tv_cancel");
        Account.login(app.top()).setStyle(0).start();
        assertTrue(app.idle().screen(), shows("img_agreed") && shows("tv_btm_left"));
        tap("tv_cancel");
        Account.login(app.top()).setStyle(1).start();
        assertTrue(app.idle().screen(), shows("rel_edit") && shows("img_close"));
        tap("tv_cancel");
        // LyManager's login opens the same first screen as style 0, with the agreement tick and
        // the password-login link.
        LyManager.login(app.top()).start();
        assertTrue(app.idle().screen(), shows("img_agreed") && shows("tv_btm_left"));
    }

    /** Scrolls the control into view as a user would, then touches it where it shows. */
    static void touch(String key) {
        // The same 600 ms spacing as tap, so touches and taps keep the same timing.
        View v = app.advance(600).find(key);
        // Passing true for immediate scrolls the parents without animation, so the control is in
        // place before its position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect seen = new Rect();
        // The control's full height must be visible, not just part of it, before it is touched.
        assertTrue(key, v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends down then up at the centre of the visible area through the root view, so
            // hit-testing has to pick the control as it would for a real touch.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
        app.idle();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void smsDialogButtonsCanBeTouchedOnALandscapeScreen() throws Exception {
        start();
        login(7);
        assertTrue(app.screen(), shows("华为帐号登录"));
        touch("tv_confirm");
        assertEquals("请先同意小熊乐园隐私政策和用户服务协议", toast());
        touch("tv_cancel");
        assertFalse(app.screen(), shows("tv_confirm"));
    }

    @Test
    public void passwordLoginByButtonAndByDone() throws Exception {
        start();
        user("13900000102", "abcd1234");
        login(7);
        tap("tv_btm_left");
        // A wrong password first, to check the error toast before the right one logs in.
        app.type("et_phone", "13900000102").type("et_password", "abcd9999");
        tap("tv_confirm");
        until(() -> "账号或密码错误".equals(toast()));
        app.type("et_password", "abcd1234");
        tap("tv_confirm");
        until(Account::isLogin);
        Account.removeUserData();
        // Type 8 leads to the form with titleHeadSecret and commitTv, a second password-login path
        // for the same user.
        login(8);
        tap("titleHeadSecret");
        app.type("inputItemPhone", "13900000102").type("inputItemForgetSecret", "abcd1234");
        tap("commitTv");
        until(Account::isLogin);
        Account.removeUserData();
        login(7);
        tap("tv_btm_left");
        app.type("et_phone", "13900000102").type("et_password", "abcd1234");
        ((EditText) app.find("et_password")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(Account::isLogin);
    }

    @Test
    public void forgottenPasswordIsResetThenLoggedIn() throws Exception {
        start();
        AccountEndpoints.User u = user("13900000103", "old12345");
        List<String> events = new ArrayList<>();
        // The listener records success, cancel and end in the order they are called.
        LoginManager.login(app.top(), 7, new ILoginListener() {
            public void onLoginStart() { }
            public void onLoginSuccess() { events.add("success"); }
            public void onLoginCancel() { events.add("cancel"); }
            public void onLoginEnd() { events.add("end"); }
        });
        otherWays();
        tap("tv_btm_left");
        tap("tv_forgot");
        app.type("et_phone", u.phone);
        sendAndType("tv_sendVerify", u.phone, "et_verify");
        app.type("et_password", "new12345");
        tap("tv_confirm");
        until(Account::isLogin);
        // The server record now holds the hash of the new password.
        assertEquals(MD5.md5("new12345"), u.password);
        assertFalse(shows("et_password"));
        // The login after the reset is reported to the login's listener as a success.
        until(() -> events.contains("end"));
        // Exactly success followed by end, with no cancel reported.
        assertEquals(Arrays.asList("success", "end"), events);
    }

    @Test
    public void newDeviceIsCheckedBySms() throws Exception {
        start();
        user("13900000104", "abcd1234");
        secondPhone();
        // Clears any old code, so the wait below passes only on the code sent by the device check.
        AccountEndpoints.CODES.remove("13900000104");
        login(7);
        tap("tv_btm_left");
        app.type("et_phone", "13900000104").type("et_password", "abcd1234");
        tap("tv_confirm");
        until(() -> shows("tv_tipInfo") && AccountEndpoints.CODES.get("13900000104") != null);
        app.type("et_verify", AccountEndpoints.CODES.get("13900000104"));
        tap("tv_confirm");
        until(Account::isLogin);
    }

    @Test
    public void huaweiSignInIsBoundToAPhoneThenLogsInAlone() throws Exception {
        // Set before the app starts and cleared by the @After method; the value is checked later
        // as the stored binding.
        System.setProperty("huawei.union", "hw_union_ui");
        start();
        login(7);
        tap("img_agreed");
        // With no phone bound yet, the third-party sign-in leads to the bind form, possibly
        // through the one-key page that otherWays leaves.
        tap("v_third_login");
        otherWays();
        until(() -> shows("绑定手机号"));
        app.type("et_phone", "13900000105");
        sendAndType("tv_sendVerify", "13900000105", "et_verify");
        tap("tv_confirm");
        until(() -> "绑定成功".equals(toast()));
        assertTrue(Account.isLogin());
        // The binding is stored on the phone's server record under the key "HuaWei".
        assertEquals("hw_union_ui", AccountEndpoints.USERS.get("13900000105").binds.get("HuaWei"));
        Account.removeUserData();
        login(7);
        tap("img_agreed");
        // Once bound, the same third-party sign-in logs in with no form.
        tap("v_third_login");
        until(Account::isLogin);
        assertEquals("13900000105", Account.getUserInfo().getPhone());
    }

    @Test
    public void huaweiSignInIsBoundThroughTheOneKeyPage() throws Exception {
        System.setProperty("huawei.union", "hw_union_key");
        start();
        login(7);
        tap("img_agreed");
        tap("v_third_login");
        until(() -> app.top() instanceof OneKeyLoginActivity);
        // On the one-key page the bind goes to the page's own phone, so the binding is checked on
        // that phone's record.
        tap("rl_agree").tap("tv_login");
        until(() -> "绑定成功".equals(toast()));
        assertEquals("hw_union_key", AccountEndpoints.USERS.get("13800138000").binds.get("HuaWei"));
    }

    @Test
    public void agreementLinksOpenTheAgreementPages() throws Exception {
        start();
        login(7);
        tap("tv_privacy_agreement");
        // Both links open an activity whose class name contains "agreement".
        assertTrue(app.top().getClass().getName().contains("agreement"));
        tap("agreement_close");
        tap("tv_user_agreement");
        assertTrue(app.top().getClass().getName().contains("agreement"));
    }

    @Test
    public void logoutIsConfirmedFirst() throws Exception {
        start();
        AccountEndpoints.User u = loggedIn("13900000106");
        // Opens the logout dialog through the game protocol route; back dismisses it before the
        // dialog is opened directly.
        PlatformSystem.openProtocol("jalnoren://account/showLogout?text1=&text2=", "1");
        assertTrue(app.idle().screen().contains("#titleTv 确定要退出登录吗？"));
        app.back();
        LoginManager.showLogoutDialog(app.top());
        tap("tv_cancel");
        assertTrue(Account.isLogin());
        LoginManager.showLogoutDialog(app.top());
        tap("tv_confirm");
        // A confirmed logout also empties the user's device list on the server.
        until(() -> !Account.isLogin() && u.devices.isEmpty());
        lyLoggedIn("13900000106");
        LyManager.showLogoutDialog(app.top());
        tap("tv_confirm");
        until(() -> !LyManager.isLogin());
    }

    @Test
    public void passwordsAreChangedInEachForm() throws Exception {
        start();
        AccountEndpoints.User u = loggedIn("13900000107");
        // A successful change of password also ends the session, so the user is logged in again
        // for the member form.
        Account.getUiControl().showModifyPasswordDialog(app.top());
        app.type("et_oldPassword", "abcd1234").type("et_newPassword", "efgh5678");
        tap("tv_confirm");
        until(() -> MD5.md5("efgh5678").equals(u.password) && !Account.isLogin());
        loggedIn("13900000107");
        Account.getUiControl().showMemberModifyPasswordDialog(app.top());
        app.type("oldEt", "abcd9999").type("newEt", "efgh5678");
        tap("commitTv");
        until(() -> "原密码错误".equals(toast()));
        app.type("oldEt", "abcd1234");
        tap("commitTv");
        until(() -> MD5.md5("efgh5678").equals(u.password));
        // Seeds the same phone in LY_USERS as a separate record with the original password, so the
        // lianyong form changes that record only.
        AccountEndpoints.User ly = lyLoggedIn("13900000107");
        LyManager.showModifyPasswordDialog(app.top());
        app.type("et_oldPassword", "abcd1234").type("et_newPassword", "ijkl9012");
        tap("tv_confirm");
        until(() -> MD5.md5("ijkl9012").equals(ly.password));
    }

    @Test
    public void passwordsAreSetInEachForm() throws Exception {
        start();
        AccountEndpoints.User u = loggedIn("13900000108");
        Account.getUiControl().showSetupPasswordDialog(app.top());
        // The setup dialog is pre-filled with the logged-in user's phone.
        assertEquals(u.phone, ((EditText) app.find("et_phone")).getText().toString());
        sendAndType("tv_sendVerify", u.phone, "et_verify");
        app.type("et_password", "efgh5678");
        tap("tv_confirm");
        until(() -> MD5.md5("efgh5678").equals(u.password));
        Account.getUiControl().showMemberSetupPasswordDialog(app.top());
        // The member form's send button is found by its text rather than by an id.
        sendAndType("获取验证码", u.phone, "inputItemVerifyCode");
        app.type("inputItemForgetSecret", "mnop3456");
        tap("commitTv");
        until(() -> MD5.md5("mnop3456").equals(u.password));
        AccountEndpoints.User ly = lyLoggedIn("13900000108");
        LyManager.showSetupPasswordDialog(app.top());
        app.type("et_password", "ijkl9012");
        tap("tv_confirm");
        // The lianyong form here needs no code; both the stored hash and the success toast are
        // checked.
        until(() -> MD5.md5("ijkl9012").equals(ly.password) && "密码已设置成功".equals(toast()));
    }

    @Test
    public void boundPhoneIsCheckedThenChanged() throws Exception {
        start();
        AccountEndpoints.User u = loggedIn("13900000109");
        Account.getUiControl().showChangePhoneDialog(app.top());
        assertTrue(shows(u.phone));
        // The first step verifies the current phone with a code; only then does the form ask for
        // the new number.
        sendAndType("tv_send_code", u.phone, "et_code");
        tap("tv_confirm");
        until(() -> shows("绑定新手机号"));
        app.type("et_phone", "13900000110");
        sendAndType("tv_sendVerify", "13900000110", "et_code");
        tap("tv_confirm");
        // The same User object is now stored under the new phone, and the change ends the session.
        until(() -> AccountEndpoints.USERS.get("13900000110") == u && !Account.isLogin());
        loggedIn("13900000111");
        Account.getUiControl().showMemberChangePhoneDialog(app.top());
        sendAndType("获取验证码", "13900000111", "inputItemVerifyCode");
        tap("commitTv");
        until(() -> shows("绑定新手机号"));
        app.type("inputItemPhone", "13900000112");
        sendAndType("获取验证码", "13900000112", "inputItemVerifyCode");
        tap("commitTv");
        until(() -> AccountEndpoints.USERS.containsKey("13900000112") && !Account.isLogin());
    }

    @Test
    public void anotherDeviceIsLoggedOutWithACode() throws Exception {
        start();
        AccountEndpoints.User ly = lyLoggedIn("13900000113");
        ly.devices.add("pad-1");
        // Builds the device bean from JSON with Gson, in the shape the dialog receives it.
        LyOnlineDeviceDataBean pad = new Gson().fromJson("{\"ident\":\"pad-1\",\"device_name\":\"Pad\"}", LyOnlineDeviceDataBean.class);
        Account.getAccountMamaleControl().showMamaleOfflineDeviceDialog(app.top(), ly.phone, pad);
        assertTrue(app.screen(), app.screen().contains("Pad"));
        sendAndType("tv_sendVerify", ly.phone, "et_verify");
        tap("tv_confirm");
        until(() -> "下线成功".equals(toast()));
        // The server's device list no longer has the pad.
        assertFalse(ly.devices.contains("pad-1"));
    }

    @Test
    public void lyFacadeAnswersFromTheLoggedInUser() throws Exception {
        start();
        LyManager.login(app.top()).start();
        String phone = "13900000114";
        app.type("et_phone", phone);
        sendAndType("tv_sendVerify", phone, "et_verify");
        tap("img_agreed");
        tap("tv_confirm");
        until(LyManager::isLogin);
        IAccountMamaleControl ly = Account.getAccountMamaleControl();
        assertEquals(phone, ly.getUserInfo().getPhone());
        assertTrue(ly.getLoginInfoJson().contains(phone));
        // Only the device this login used is listed.
        assertEquals(1, ly.getDeviceList().size());
        assertFalse(ly.checkIsPaid("ly_0001"));
        // Compared with the first value in PLATFORMS' iteration order.
        assertEquals(AccountEndpoints.PLATFORMS.values().iterator().next(), ly.getPlatformId());
        java.util.List<Object> got = new java.util.ArrayList<>();
        // Both answers arrive asynchronously, so the test waits until got holds two items.
        ly.getSkuDetails().subscribe(got::add);
        ly.getContactInfoDataBean().subscribe(got::add);
        until(() -> got.size() == 2);
        assertEquals("英语课", ly.getProductDetail("ly_0002").getGood_name());
        assertTrue(got.toString(), got.toString().contains("客服QQ群"));
    }

    @Test
    public void debugPageLogsInOverTheBackgroundAndOpensTheDialogs() throws Exception {
        // The debug flag is set before start so that the debug menu entry exists.
        com.jalnoren.app.App.get().debug = true;
        start();
        tap("调试");
        tap("帐号插件");
        tap("登陆背景");
        assertTrue(app.screen(), shows("img_bg") && shows("rel_edit"));
        tap("img_close");
        assertFalse(app.screen(), shows("img_bg") || shows("rel_edit"));
        // Closing the login screen reports the end of the login flow on the debug page.
        assertTrue(app.screen(), app.screen().contains("登陆流程结束"));
        tap("退出登陆");
        assertTrue(app.screen(), shows("lay_logout"));
    }
}
