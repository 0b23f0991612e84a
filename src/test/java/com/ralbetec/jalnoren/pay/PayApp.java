/*
 * Helpers that drive the app under Robolectric through AppDriver. start clears any saved session,
 * grants phone-state and storage permissions, launches and advances the clock, and logs in only
 * when a phone is given. Both login helpers request an SMS code, wait until AccountEndpoints.CODES
 * holds a code for that phone, then sign in with it. until is the shared wait, stepping app time
 * in 100 ms slices. route and lastGameCall read the game's replies from
 * Cocos2dxLuaJavaBridge.CALLS, newest first.
 */
package com.ralbetec.jalnoren.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.LyManager;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the app to the game, logs in, sends route requests and reads what the game is told. */
final class PayApp {
    static AppDriver start(String phone) {
        // Clears a session left by an earlier test, so every start begins logged out.
        if (Account.isLogin()) Account.removeUserData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        AppDriver app = AppDriver.launch(new Intent()).advance(1000).accept().advance(5000);
        if (phone != null) login(app, phone);
        return app;
    }

    static void login(AppDriver app, String phone) {
        LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        // The code only appears in CODES as app time advances, so it is read after the wait.
        until(app, () -> AccountEndpoints.CODES.get(phone) != null);
        LoginRepository.INSTANCE.smsLogin(phone, AccountEndpoints.CODES.get(phone)).subscribe(s -> { }, e -> { });
        until(app, Account::isLogin);
    }

    /** Logs in to the LY platform with an SMS code, as its login dialog does. */
    static void lyLogin(AppDriver app, String phone) {
        // Drops any code already stored for this phone, so the wait below sees the code sent now
        // and not one left by an earlier login.
        AccountEndpoints.CODES.remove(phone);
        LyLoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        until(app, () -> AccountEndpoints.CODES.get(phone) != null);
        LyLoginRepository.INSTANCE.smsLogin(phone, AccountEndpoints.CODES.get(phone)).subscribe(s -> { }, e -> { });
        until(app, LyManager::isLogin);
    }

    static void until(AppDriver app, BooleanSupplier condition) {
        // Tries at most 100 steps of 100 ms, about 10 s of app time; if the condition still fails,
        // the assert below fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.advance(100);
        assertTrue(condition.getAsBoolean());
    }

    /** Sends jalnoren://account/<action and query> as the game does; gives the reply {code, msg, data}. */
    static JsonObject route(AppDriver app, String request) {
        PlatformSystem.openProtocol("jalnoren://account/" + request, "1");
        app.idle();
        // The reply is keyed by the path without its query, so showLogout?text1=x is looked up as
        // account/showLogout.
        String key = "account/" + request.split("\\?")[0];
        String call = lastGameCall("ROUTE_CALLBACK");
        // The recorded call has the form ROUTE_CALLBACK(<json>); the text between the first '('
        // and the last character is parsed.
        JsonObject reply = JsonParser.parseString(call.substring(call.indexOf('(') + 1, call.length() - 1)).getAsJsonObject();
        // The whole call is the failure message, which shows what came back when the key is
        // missing.
        assertTrue(call, reply.has(key));
        return reply.getAsJsonObject(key);
    }

    static String lastGameCall(String callback) {
        for (int i = Cocos2dxLuaJavaBridge.CALLS.size() - 1; i >= 0; i--) {
            if (Cocos2dxLuaJavaBridge.CALLS.get(i).startsWith(callback)) return Cocos2dxLuaJavaBridge.CALLS.get(i);
        }
        // Empty when no recorded call starts with the name, so a caller's contains check fails
        // instead of matching.
        return "";
    }
}
