package com.ralbetec.jalnoren.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.managers.LoginManager;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    private AppDriver app;

    private void start() {
        if (Account.isLogin()) Account.removeUserData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        System.setProperty("shanyan.phone", "");
        app = AppDriver.launch(new Intent()).advance(1000);
        for (int i = 0; i < 3 && app.top().getClass().getName().contains("agreement"); i++) app.tap("agreement_accept").advance(1000);
        app.advance(5000);
    }

    /** A user's tap, a moment after the last one. */
    private AppDriver tap(String key) {
        return app.advance(600).tap(key);
    }

    private void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.advance(100);
        assertTrue(app.screen(), condition.getAsBoolean());
    }

    private String code(String phone) {
        until(() -> AccountEndpoints.CODES.get(phone) != null);
        return AccountEndpoints.CODES.get(phone);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsLoginNeedsTheTickAndLogsIn() {
        start();
        LoginManager.login(app.top(), 2);
        app.idle();
        String phone = "13900000101";
        AccountEndpoints.CODES.remove(phone);
        app.type("et_phone", phone);
        tap("tv_sendVerify");
        app.type("et_verify", code(phone));
        tap("tv_confirm");
        assertEquals("请先同意小熊乐园隐私政策和用户服务协议", toast());
        tap("img_agreed");
        tap("tv_confirm");
        until(Account::isLogin);
        assertEquals(phone, Account.getUserInfo().getPhone());
    }
}
