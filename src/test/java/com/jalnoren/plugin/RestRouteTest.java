/*
 * Checks the rest routes of the app's protocol: each URL goes through PlatformSystem.openProtocol,
 * and the test reads the reply from the last call recorded on Cocos2dxLuaJavaBridge. Changes to
 * the key chain and to the switches carry over between the routes of the one test, so their order
 * matters.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertTrue;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.timer.manager.RestControlManager;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.AppDriver;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestRouteTest {

    /**
     * The reply is taken to be the newest bridge call, so a route that makes no call would return
     * the previous route's reply.
     */
    static String route(AppDriver app, String url) {
        PlatformSystem.openProtocol(url, "1");
        app.idle();
        return Cocos2dxLuaJavaBridge.CALLS.get(Cocos2dxLuaJavaBridge.CALLS.size() - 1);
    }

    @Test
    public void restRoutesSetTheSwitchesAndTellTheNightTimes() {
        AppDriver app = MiscPluginsTest.start();
        // With nothing stored, the times read back as 22:00 and 08:00 and the night-rest switch
        // reads true.
        assertTrue(route(app, "jalnoren://rest/getSleepTime").contains("\"data\":\"22:00\""));
        assertTrue(route(app, "jalnoren://rest/getWakeTime").contains("\"data\":\"08:00\""));
        assertTrue(route(app, "jalnoren://rest/nightRestSwitch").contains("\"data\":true"));
        // A window from 00:00 to 23:59 covers every minute but the last one of the day, so
        // isSleepTime is true at almost any moment the test runs.
        PCKeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", "00:00");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", "23:59");
        assertTrue(route(app, "jalnoren://rest/isSleepTime").contains("\"data\":true"));
        // Once night rest is turned off, isSleepTime answers false even inside that same window.
        assertTrue(route(app, "jalnoren://rest/setEnableNightRest?enable=false").contains("\"code\":1"));
        assertTrue(route(app, "jalnoren://rest/nightRestSwitch").contains("\"data\":false"));
        assertTrue(route(app, "jalnoren://rest/isSleepTime").contains("\"data\":false"));
        assertTrue(route(app, "jalnoren://rest/setRestSwitch?enable=true").contains("\"code\":1"));
        assertTrue(RestControlManager.INSTANCE.isEnabled());
    }
}
