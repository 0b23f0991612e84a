/*
 * Tests the static AccountPao and AccountLogoutPao entry points that the game calls: membership
 * answers, SKU details, order sync, and the baby-info and logout dialogs. loginWithPurchases logs
 * in, adds two VIP records and two in-app SKUs to the server record, then calls Account.updateUser
 * and waits until both orders are held locally.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.jalnoren.plugins.pao.AccountLogoutPao;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountPluginTest {

    private static AppDriver loginWithPurchases(String phone) {
        AppDriver app = AccountApp.start();
        AccountApp.smsLogin(app, phone);
        AccountEndpoints.User user = AccountEndpoints.USERS.get(phone);
        // The assertions below read vip_type 0 with is_pay 1 as a current super regular
        // membership, and vip_type 1 with is_pay 2 as an overdue regular one.
        user.vips.add(JsonParser.parseString("{\"vip_type\":\"0\",\"is_pay\":\"1\",\"vip_start_time\":\"0\",\"vip_end_time\":\"0\"}"));
        user.vips.add(JsonParser.parseString("{\"vip_type\":\"1\",\"is_pay\":\"2\",\"vip_start_time\":\"0\",\"vip_end_time\":\"0\"}"));
        user.inApp.add("01002");
        user.inApp.add("01004");
        Account.updateUser();
        AccountApp.until(app, () -> Account.getInAppOrders() != null && Account.getInAppOrders().size() == 2);
        return app;
    }

    @Test
    public void membershipAnswersComeFromTheAccount() {
        loginWithPurchases("13900000050");
        assertTrue(AccountPao.isPaid());
        assertTrue(AccountPao.isSuperRegularMembers());
        assertFalse(AccountPao.isSuperRegularMembersOverdue());
        assertFalse(AccountPao.isRegularMembers());
        assertTrue(AccountPao.isRegularMembersOverdue());
        assertEquals("13900000050", AccountPao.getAccount());
        assertTrue(AccountPao.getUserInfo().contains("\"phone\":\"13900000050\""));
    }

    @Test
    public void skuDetailsAndOrderSyncAnswerTheGame() {
        AppDriver app = loginWithPurchases("13900000051");
        AccountPao.getSkuDetails();
        AccountApp.until(app, () -> AccountApp.lastGameCall("PARENT_CENTER_GET_SKU_DETAILS_CALLBACK").contains("01004"));
        // Syncing with "01002" leaves a single order, "01004", so the listed SKU is the one taken
        // out; the game is answered with code 1.
        AccountPao.sysInAppOrder(List.of("01002"));
        AccountApp.until(app, () -> Account.getInAppOrders().size() == 1);
        assertTrue(AccountApp.lastGameCall("PARENT_CENTER_SYS_IN_APP_ORDER_CALLBACK").contains("\"code\":\"1\""));
        assertEquals("01004", Account.getInAppOrders().get(0).getSku());
    }

    @Test
    public void babyInfoAndLogoutDialogs() {
        AppDriver app = AccountApp.start();
        AccountApp.smsLogin(app, "13900000052");
        AccountPao.showSetupBabyInfoDialog("parentCenterMain").show();
        // Buttons are tapped by their label text; the chosen option stores sex "2" and a positive
        // birthday.
        app.tap("女孩").tap("3岁以下");
        assertEquals("2", Account.getBabyInfo().getSex());
        assertTrue(Account.getBabyInfo().getBirthday() > 0);
        AccountLogoutPao.showLogoutDialog("确定退出登录吗？", "退出");
        // The logout dialog's confirm button carries the label passed in, so tapping that text
        // logs out.
        app.tap("退出");
        AccountApp.until(app, () -> !Account.isLogin());
    }
}
