package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.MobadsPermissionSettings;
import com.jalnoren.standin.AdEndpoints;
import com.ralbetec.jalnoren.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    static String ad(String type, String format, String unit) {
        return "{\"advertiserType\":\"" + type + "\",\"adFormat\":\"" + format + "\",\"adAppId\":\"app" + type + "\",\"logoType\":\"1\",\"adUnitId\":\"" + unit + "\"}";
    }

    /** Starts the app with this open-screen list, Main's banner list and exit-ad list, past the agreement. */
    static AppDriver start(String startup, String banner, String shutdown) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AdEndpoints.config = "{\"switches\":{},\"startup\":[" + startup + "],\"banner\":[{\"activity\":\"com.ralbetec.jalnoren.Main\",\"configs\":["
                + banner + "]}],\"shutdown\":[" + shutdown + "]}";
        return AppDriver.launch(null).tap("agreement_accept").advance(1000);
    }

    /** The view by id or text once it shows, letting up to 10 s pass. */
    static android.view.View await(AppDriver app, String key) {
        for (int i = 0; i < 50; i++) {
            try {
                return app.find(key);
            } catch (AssertionError e) {
                app.advance(200);
            }
        }
        return app.find(key);
    }

    @After
    public void defaultConfig() {
        AdEndpoints.config = AdEndpoints.DEFAULT;
    }

    @Test
    public void baiduGetsThePrivacyFlagsAtStart() {
        start("", "", "");
        assertTrue(MobadsPermissionSettings.readDeviceId && MobadsPermissionSettings.appList && !MobadsPermissionSettings.location);
    }

    @Test
    public void baiduBasicSplashShowsAndSkips() {
        AppDriver app = start(ad("2", "1", "s1"), "", "");
        app.advance(2000);
        System.out.println(app.screen());
        app.tap("tv_timer");
        System.out.println(app.screen());
    }

    @Test
    public void baiduNativeSplashShowsAndSkips() {
        AppDriver app = start(ad("2", "5", "s2"), "", "");
        app.advance(2000);
        System.out.println(app.screen());
        app.tap("tv_timer");
        System.out.println(app.screen());
    }

    @Test
    public void baiduBasicBanner() {
        AppDriver app = start("", ad("2", "7", "b1"), "");
        await(app, "admanager_iv_close"); app.advance(1000); dump(app.find("admanager_fl_content"), "");
    }

    @Test
    public void baiduNativeBanner() {
        AppDriver app = start("", ad("2", "5", "b2"), ""); System.out.println("XX advancing"); app.advance(500); System.out.println("XX advanced");
        await(app, "测试广告"); dump(app.find("admanager_fl_content"), "");
    }

    static void dump(android.view.View v, String p) {
        System.out.println(p + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " att=" + v.isAttachedToWindow() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), p + "  ");
    }
}
