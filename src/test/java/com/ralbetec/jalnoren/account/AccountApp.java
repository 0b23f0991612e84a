package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Starts the app past consent and permissions, and waits for the account part's answers. */
final class AccountApp {
    static AppDriver start() {
        // The account part's objects outlive a test's application: forget the last test's user.
        if (com.ralbetec.jalnoren.account.base.Account.isLogin()) com.ralbetec.jalnoren.account.base.Account.removeUserData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return AppDriver.launch(new Intent()).advance(1000).accept().advance(5000);
    }

    /** Lets the app run until the condition holds, at most 30 s of real time. */
    static void until(AppDriver app, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) app.advance(100);
        assertTrue(condition.getAsBoolean());
    }

    /** The first item or error (as "error: msg") the observable gives. */
    static Object first(AppDriver app, Observable<?> observable) {
        List<Object> got = new ArrayList<>();
        observable.subscribe(got::add, e -> got.add("error: " + e.getMessage()));
        until(app, () -> !got.isEmpty());
        return got.get(0);
    }

    static String code(String phone) {
        return AccountEndpoints.CODES.get(phone);
    }

    /** Logs in with an SMS code, as the login dialog does. */
    static void smsLogin(AppDriver app, String phone) {
        AccountEndpoints.CODES.remove(phone);
        LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        until(app, () -> code(phone) != null);
        first(app, LoginRepository.INSTANCE.smsLogin(phone, code(phone)));
    }

    /** The last thing sent to the game through the given callback. */
    static String lastGameCall(String callback) {
        for (int i = Cocos2dxLuaJavaBridge.CALLS.size() - 1; i >= 0; i--) {
            if (Cocos2dxLuaJavaBridge.CALLS.get(i).startsWith(callback)) return Cocos2dxLuaJavaBridge.CALLS.get(i);
        }
        return "";
    }
}
