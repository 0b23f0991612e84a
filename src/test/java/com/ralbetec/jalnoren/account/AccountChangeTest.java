/*
 * Tests account changes made through the repositories and Account against the user records in
 * AccountEndpoints: password and phone changes, logout, an expired session, pending edits at
 * logout, baby info and rest-time settings. Each test starts with AccountApp.start and logs in by
 * SMS with a phone number of its own. It then drives a repository call and waits with
 * AccountApp.until or AccountApp.first, which reports an error as "error: " plus its message.
 * Results are checked on both sides: the local login state and storage, and the server record in
 * USERS.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.standin.AccountEndpoints;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback;
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.core.repository.AccountRepository;
import com.ralbetec.jalnoren.account.core.repository.ChangePhoneRepository;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {
    /**
     * The same check key goes with the code request for both the old phone and the new one.
     */
    private static final String KEY = ChangePhoneRepository.SEND_CODE_CHECK;

    @Test
    public void changingThePasswordLogsOut() {
        AppDriver app = AccountApp.start();
        String phone = "13900000030";
        AccountApp.smsLogin(app, phone);
        // An unchanged password is refused with an error; a real change then ends the login.
        assertEquals("error: 新密码不能和旧密码相同", AccountApp.first(app, LoginRepository.INSTANCE.updatePassword(phone, "abcd1234", "abcd1234")));
        assertEquals("修改成功，请手动登录", AccountApp.first(app, LoginRepository.INSTANCE.updatePassword(phone, "old12345", "new12345")));
        assertFalse(Account.isLogin());
        // The server keeps the MD5 of the new password, not the password itself.
        assertEquals(com.ralbetec.jalnoren.account.core.utils.MD5.md5("new12345"), AccountEndpoints.USERS.get(phone).password);
    }

    @Test
    public void changingThePhoneMovesTheAccountAndLogsOut() {
        AppDriver app = AccountApp.start();
        String old = "13900000031", phone = "13900000032";
        AccountApp.smsLogin(app, old);
        AccountApp.first(app, ChangePhoneRepository.INSTANCE.sendCode(old, KEY));
        // checkCode on the old phone yields the token that bindNewPhone needs together with the
        // new phone's own code, and the binding moves the user record to the new number.
        String token = (String) AccountApp.first(app, ChangePhoneRepository.INSTANCE.checkCode(old, AccountApp.code(old)));
        AccountApp.first(app, ChangePhoneRepository.INSTANCE.sendCode(phone, KEY));
        assertEquals("更改绑定成功，请重新登录", AccountApp.first(app, ChangePhoneRepository.INSTANCE.bindNewPhone(phone, AccountApp.code(phone), token)));
        assertFalse(Account.isLogin());
        assertTrue(AccountEndpoints.USERS.containsKey(phone));
        assertFalse(AccountEndpoints.USERS.containsKey(old));
    }

    @Test
    public void logoutClearsTheStoredAccountAndTheServerDevice() throws Exception {
        AppDriver app = AccountApp.start();
        String phone = "13900000033";
        AccountApp.smsLogin(app, phone);
        // The saved account is the keyChain/aif file under the app's files dir; logout removes the
        // phone from it and also clears the server's device list.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.ralbetec.jalnoren/keyChain/aif");
        assertTrue(Files.readString(saved.toPath()).contains(phone));
        Account.loginOut();
        AccountApp.until(app, () -> !Account.isLogin());
        assertFalse(Files.readString(saved.toPath()).contains(phone));
        assertTrue(AccountEndpoints.USERS.get(phone).devices.isEmpty());
    }

    @Test
    public void expiredSessionLogsOutOnCheck() {
        AppDriver app = AccountApp.start();
        String phone = "13900000034";
        AccountApp.smsLogin(app, phone);
        // Emptying the server's device list makes the next check fail with code 1 and log out;
        // isLogHasExpired(true) answers true once and then false.
        AccountEndpoints.USERS.get(phone).devices.clear();
        List<Object> got = new ArrayList<>();
        Account.getAccountControl().checkUser(new ICheckUserCallback() {
            public void onSuccess(LoginInfoBean bean) { got.add(bean); }
            public void onError(int code, String msg) { got.add(code + " " + msg); }
        });
        AccountApp.until(app, () -> !got.isEmpty());
        assertEquals("1 登录已过期", got.get(0));
        AccountApp.until(app, () -> !Account.isLogin());
        assertTrue(Account.isLogHasExpired(true));
        assertFalse(Account.isLogHasExpired(true));
    }

    @Test
    public void logoutWithPendingEditsStaysLoggedOut() {
        AppDriver app = AccountApp.start();
        AccountApp.smsLogin(app, "13900000036");
        // A pending user-info update must not bring the login back, so the test waits for the
        // pending flag to clear before checking.
        AccountRepository.INSTANCE.updateUserInfoVar(true);
        AccountApp.first(app, LoginRepository.INSTANCE.postLogout());
        AccountApp.until(app, () -> !AccountRepository.INSTANCE.isUpdateUserInfo());
        assertFalse(Account.isLogin());
    }

    @Test
    public void expiredDeviceOnlyAccountLogsOut() {
        AppDriver app = AccountApp.start();
        AccountApp.smsLogin(app, "13900000037");
        // With the phone cleared, a check that has no callback still ends the login.
        AccountRepository.INSTANCE.getUserInfo().phone = null;
        Account.getAccountControl().checkUser(null);
        AccountApp.until(app, () -> !Account.isLogin());
    }

    @Test
    public void babyInfoIsStoredUploadedAndKeptForParentControl() {
        AppDriver app = AccountApp.start();
        String phone = "13900000035";
        AccountApp.smsLogin(app, phone);
        BabyInfoBean baby = new BabyInfoBean();
        baby.setName("小明");
        baby.setSex("1");
        // 1262347200 seconds is noon UTC of the day expected as "20100101", so that value holds
        // for any time zone from UTC-12 to UTC+11.
        baby.setBirthday(1262347200L);
        Account.updateBabyInfo(baby);
        AccountApp.until(app, () -> AccountEndpoints.USERS.get(phone).info.toString().contains("小明"));
        assertEquals("小明", Account.getBabyInfo().getName());
        assertEquals("20100101", PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday"));
    }

    @Test
    public void restSettingsTheServerLeavesOutKeepTheirLocalValuesAndAreUploaded() {
        AppDriver app = AccountApp.start();
        String phone = "13900000039";
        AccountApp.smsLogin(app, phone);
        // The server record gets setting_type but no daily use time, while the local daily use
        // time is set to 45; after the check the type comes from the server and 45 is kept.
        AccountEndpoints.USERS.get(phone).info.addProperty("setting_type", "1");
        com.jalnoren.managers.RestTimeHelper.INSTANCE.setDailyUseTime("45");
        List<Boolean> login = new ArrayList<>();
        com.jalnoren.utils.RxBus.get().register("LOGIN", Boolean.class).subscribe(login::add);
        Account.getAccountControl().checkUser(null);
        AccountApp.until(app, () -> !login.isEmpty());
        assertEquals("1", com.jalnoren.managers.RestTimeHelper.INSTANCE.getTimeSetting());
        assertEquals("45", com.jalnoren.managers.RestTimeHelper.INSTANCE.getDailyUseTime());
        BabyInfoBean baby = new BabyInfoBean();
        baby.setName("小红");
        // A baby-info update here also uploads time_setting, which carries the kept 45 as
        // use_time.
        Account.updateBabyInfo(baby);
        AccountApp.until(app, () -> AccountEndpoints.USERS.get(phone).info.toString().contains("小红"));
        assertTrue(AccountEndpoints.USERS.get(phone).info.get("time_setting").toString().contains("\"use_time\":\"45\""));
    }
}
