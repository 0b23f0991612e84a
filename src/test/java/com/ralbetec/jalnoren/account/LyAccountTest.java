/*
 * Drives the lianyong login, device, purchase and contact repositories against AccountEndpoints,
 * whose CODES and LY_USERS maps the tests read and edit directly to shape what the server answers.
 * Each test starts the app through AccountApp, logs a phone in with an SMS code, then chains
 * repository calls and asserts on the value AccountApp.first returns for each. Server records are
 * keyed by phone number, so each test uses its own number to keep its user apart from the other
 * test's.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.account.api.AccountPluginService;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean;
import com.ralbetec.jalnoren.account.core.api.ApiManager;
import com.ralbetec.jalnoren.account.core.base.ServerResult;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyAccountRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyContactInfoRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyPurchaseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyAccountTest {
    /**
     * Shared singleton used for every login, password, device and logout call below.
     */
    private static final LyLoginRepository LY = LyLoginRepository.INSTANCE;

    private static void sendCode(AppDriver app, String phone) {
        // Drops any earlier code for this phone so that AccountApp.code afterwards reads the code
        // this request issued, not a stale one.
        AccountEndpoints.CODES.remove(phone);
        assertEquals("验证码发送成功", AccountApp.first(app, LY.sendCode(phone)));
    }

    @Test
    public void lyLoginPasswordsDevicesAndLogout() {
        AppDriver app = AccountApp.start();
        String phone = "13900000040";
        sendCode(app, phone);
        LyLoginInfoDataBean in = (LyLoginInfoDataBean) AccountApp.first(app, LY.smsLogin(phone, AccountApp.code(phone)));
        // A first SMS login expects code "1"; the password login further down, after the device
        // list has been changed, expects "2".
        assertEquals("1", in.getCode());
        assertEquals(phone, LyAccountRepository.INSTANCE.getUserInfo().getPhone());
        assertTrue(AccountApp.lastGameCall("PARENT_CENTER_USER_CHANGE_CALLBACK").contains("resultCode"));
        assertEquals("密码已设置成功", AccountApp.first(app, LY.bindPassword(phone, "abcd1234")));
        assertEquals("密码修改成功", AccountApp.first(app, LY.updatePassword(phone, "abcd1234", "abcd5678")));
        // Edits the server-side record directly: adds two other devices and removes the one this
        // login registered, so the next login sees a changed device list.
        AccountEndpoints.LY_USERS.get(phone).devices.add("tv");
        AccountEndpoints.LY_USERS.get(phone).devices.add("pad");
        AccountEndpoints.LY_USERS.get(phone).devices.remove(in.getDevicelist().get(0).getIdent());
        LyLoginInfoDataBean full = (LyLoginInfoDataBean) AccountApp.first(app, LY.login(phone, "abcd5678"));
        assertEquals("2", full.getCode());
        sendCode(app, phone);
        // A new code is sent first because offPhone takes a verification code together with the
        // ident of the device to take offline.
        assertEquals("下线成功", AccountApp.first(app, LY.offPhone(phone, AccountApp.code(phone), "tv")));
        assertEquals("1", ((LyLoginInfoDataBean) AccountApp.first(app, LyAccountRepository.INSTANCE.postCheckUser())).getCode());
        assertEquals("退出成功", AccountApp.first(app, LY.postLogout()));
        // After logout the cached user info is gone, so getUserInfo returns null.
        assertEquals(null, LyAccountRepository.INSTANCE.getUserInfo());
        sendCode(app, phone);
        // resetPassword works while logged out, using a freshly sent code, and answers with the
        // auto-login message.
        assertEquals("密码已设置，自动登录中", AccountApp.first(app, LY.resetPassword(phone, AccountApp.code(phone), "abcd0000")));
    }

    @Test
    public void lyStoreDataAndPaidGoods() {
        AppDriver app = AccountApp.start();
        String phone = "13900000041";
        sendCode(app, phone);
        AccountApp.first(app, LY.smsLogin(phone, AccountApp.code(phone)));
        // Marks a product paid on the server; hasPay only reflects it after postCheckUser has
        // refreshed the local user data.
        AccountEndpoints.LY_USERS.get(phone).paid.put("ly_0002", "1");
        AccountApp.first(app, LyAccountRepository.INSTANCE.postCheckUser());
        assertTrue(LyAccountRepository.INSTANCE.hasPay("ly_0002"));
        assertFalse(LyAccountRepository.INSTANCE.hasPay("ly_0001"));
        // The goods list in this setup holds two products, one of which is ly_0002.
        assertEquals(2, ((List<?>) AccountApp.first(app, LyPurchaseRepository.INSTANCE.getGoogleList())).size());
        assertEquals("英语课", LyPurchaseRepository.INSTANCE.getProductDetail("ly_0002").getGood_name());
        assertEquals("客服QQ群", ((LyContactInfoDataBean) AccountApp.first(app, LyContactInfoRepository.INSTANCE.postContactInfo())).getName());
        // Negative cases: a goods list request with argument "0" and SKU details for an unrelated
        // package name both return results whose isSuccess is false.
        assertFalse(((ServerResult<?>) AccountApp.first(app, ApiManager.getLianYongAccountService().postGoodsList("0"))).isSuccess());
        assertFalse(((ServerResult<?>) AccountApp.first(app, AccountPluginService.Companion.getService().getSkuDetails("com.example.other"))).isSuccess());
    }
}
