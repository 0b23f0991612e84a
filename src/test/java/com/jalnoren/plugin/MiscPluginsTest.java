/*
 * Robolectric tests that launch the app on a 640x360 landscape screen and check analytics logging,
 * the bus icon's download and tap, recovery from a broken icon download, and the update prompt.
 * The static helpers start, until and logged are also used by RestTest, RestRouteTest and
 * ShutdownTest. Every check reads ShadowLog or the driver's screen. Static MiscEndpoints fields
 * set what the endpoints answer, so a test that changes them resets them in finally.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.C;
import com.jalnoren.plugin.babybusupdate.BBUpdateSystem;
import com.jalnoren.plugin.babybusupdate.activity.UpdateActivity;
import com.jalnoren.plugin.magicview.busand4logo.BusIconManager;
import com.jalnoren.standin.MiscEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MiscPluginsTest {

    /**
     * Each test calls this to get a running app: it launches with no intent, calls accept() on the
     * driver, then advances it by 5000.
     */
    static AppDriver start() {
        return AppDriver.launch(null).accept().advance(5000);
    }

    /** Lets the app run until the condition holds, at most 30 s of real time. */
    static void until(AppDriver app, BooleanSupplier condition) {
        // The deadline is wall-clock time, so a slow machine gets fewer 200-step advances. The
        // final assert reads the condition again, so the test fails only if it is still false at
        // the deadline.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) app.advance(200);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The tag must match exactly (one caller passes "BusIconManager:" with its colon), but the
     * text only has to be a substring of one message.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void analyticsPluginStartsWithTheAppAndRecordsPauseAndResume() {
        AppDriver app = start();
        // This list needs whole messages, because List.indexOf compares with equals rather than
        // contains.
        List<String> umeng = ShadowLog.getLogsForTag("UmengAnalysis").stream().map(l -> l.msg).collect(Collectors.toList());
        // If "init app" is missing, indexOf gives -1 and preInit's index can never be below it, so
        // the test fails. The list is printed as the failure message.
        assertTrue(umeng.toString(), umeng.indexOf("preInit") >= 0 && umeng.indexOf("preInit") < umeng.indexOf("init app"));
        assertTrue(logged("UmengAnalysis", "onResume Main"));
        ((Main) app.top()).onPause();
        assertTrue(logged("UmengAnalysis", "onPause Main"));
    }

    @Test
    public void theBusIconIsFetchedCachedShownAndTapped() {
        AppDriver app = start();
        assertTrue(logged("AiolosAnalysis", "S83257070_02C9_4CF3_9706_C0AD3297D33D 成功"));
        ((Main) app.top()).onResume();
        app.find("iv_bus_icon").performClick();
        assertTrue(logged("AiolosAnalysis", "RC653896D_2E04_D678_A42D_D83ACB743790 7"));
        assertTrue(logged("AiolosAnalysis", "AEE0F6958_9174_1268_8160_4612D3780A5F 7"));
    }

    @Test
    public void aBrokenDownloadLeavesNoFileAndIsFetchedAgain() {
        // The cached icon is deleted so the download has to run. delete's false result, when there
        // is no file, is ignored.
        new File(C.Path.SDCARD_SELF_PATH + "bus_icon/bus_icon_7_sv.png").delete();
        // Adding the icon's path to cutShort is what this test relies on to break its download.
        MiscEndpoints.cutShort.add("/bus/bus_icon_7_sv.png");
        AppDriver app = start();
        until(app, () -> logged("BusIconManager:", "onFailed"));
        // After the failure the path is the empty string, not null, which the later isEmpty check
        // depends on.
        assertEquals("", BusIconManager.getInstance().getImagePath());
        BusIconManager.getInstance().fetchBusIconData();
        until(app, () -> !BusIconManager.getInstance().getImagePath().isEmpty());
    }

    @Test
    public void aNewVersionIsPromptedOnceAndItsLinkOpened() {
        // updateVersion is static and shared by every test in the JVM, so finally puts it back to
        // 0 even if an assertion fails.
        MiscEndpoints.updateVersion = 2;
        try {
            AppDriver app = start();
            assertTrue(app.top() instanceof UpdateActivity);
            app.find("新版本 2");
            app.tap("立即更新");
            // The last intent sent outside the app must be the store link.
            assertEquals("market://details?id=com.ralbetec.jalnoren", app.external.get(app.external.size() - 1).getDataString());
            assertTrue(logged("UmengAnalytics", "请求下载"));
            // After the tap the update is no longer due, which is what keeps the prompt from
            // showing a second time.
            assertFalse(BBUpdateSystem.INSTANCE.shouldUpdate());
        } finally {
            MiscEndpoints.updateVersion = 0;
        }
    }
}
