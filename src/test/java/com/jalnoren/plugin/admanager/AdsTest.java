/*
 * Exercises the ad plugin end to end. Each test writes an ad configuration JSON into
 * AdEndpoints.config, launches the app through AppDriver and advances fake time until a view
 * appears, because the configuration and pictures arrive asynchronously. Results are read from the
 * screen dump, the content root's padding, the recorded external intents, analytics logs, the
 * banner blacklist and the calls made on the Lua bridge. The @After hook restores
 * AdEndpoints.DEFAULT so one test's configuration does not carry into the next.
 */
package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.admanager.logic.banner.PreventBannerManger;
import com.jalnoren.plugin.babybusad.utils.FileUtil;
import com.jalnoren.plugins.interfaces.IDomesticInterstitial;
import com.jalnoren.plugins.interfaces.ITopon;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.standin.AdEndpoints;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.AppDriver;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Prefix of a TopOn config entry; tests complete it by appending a quoted value and a closing
     * brace, as in TOPON + "\"banner1\"}".
     */
    static final String TOPON = AdEndpoints.TOPON;

    /** Starts the app with this ad configuration (startup list, banner configs of Main) and accepts the agreement. */
    static AppDriver start(String startup, String banner) {
        // Both arguments are spliced into JSON arrays as given, so each must be zero or more
        // comma-separated objects; banner_close_state is switched on, and the banners belong to
        // the Main activity.
        AdEndpoints.config = "{\"switches\":{\"banner_close_state\":\"1\"},\"startup\":[" + startup + "],\"banner\":[{\"activity\":\"com.ralbetec.jalnoren.Main\",\"configs\":["
                + banner + "]}]}";
        return AppDriver.launch(null).accept();
    }

    /** Lets time pass until the view (id name or text) shows; the config and pictures come over the network. */
    static AppDriver until(AppDriver app, String key) {
        // Polls up to 300 times at 100 ms, so at most 30 s of fake time. It returns without
        // failing when the view never shows, so the caller's next find reports the failure.
        for (int i = 0; i < 300 && !shows(app, key); i++) app.advance(100);
        return app;
    }

    /**
     * app.find signals a missing view with an AssertionError, which is turned into false here.
     */
    static boolean shows(AppDriver app, String key) {
        try {
            app.find(key);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    static PluginAdManager manager() {
        return (PluginAdManager) PluginManager.get().getPlugins().get("plugin_AdManager");
    }

    static View content(AppDriver app) {
        return app.find("admanager_fl_content");
    }

    static int padding(AppDriver app) {
        // Bottom padding of the content root's first child: the tests expect 50 dp while a banner
        // shows and 0 once it is gone.
        return ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0).getPaddingBottom();
    }

    @After
    public void defaultConfig() {
        AdEndpoints.config = AdEndpoints.DEFAULT;
    }

    @Test
    public void openScreenFallsBackToTheNextConfigWhenOneIsNotReady() {
        // The first startup entry has an empty value and the second is "splash2"; the preload
        // event must be logged twice, once for each config tried, before the skip button shows.
        AppDriver app = until(start(TOPON + "\"\"}," + TOPON + "\"splash2\"}", ""), "5跳过");
        app.tap("5跳过");
        assertTrue(!app.screen().contains("跳过"));
        assertEquals(2, ShadowLog.getLogsForTag("UmengAnalytics").stream().filter(l -> l.msg.startsWith("ad_open_screen_preload 24_5")).count());
    }

    @Test
    public void nativeSplashCountsDownAndSkips() {
        AppDriver app = until(start("{\"advertiserType\":\"32\",\"adFormat\":\"5\",\"adAppId\":\"ks\",\"adUnitId\":\"9001\"}", ""), "tv_timer");
        // The window gaining focus while the countdown runs keeps its pace.
        ((View) until(app, "4跳过").find("tv_timer").getParent().getParent()).onWindowFocusChanged(true);
        assertTrue(app.idle().screen().contains("4跳过"));
        // The countdown must reach 3 and the native ad's "测试广告" text must be on screen before the
        // timer is tapped to skip.
        until(app, "3跳过").find("测试广告");
        app.tap("tv_timer");
        assertTrue(!app.screen().contains("tv_timer"));
    }

    @Test
    public void bannerShowsPausesResumesAndGoesWithItsActivity() {
        AppDriver app = until(start("", TOPON + "\"banner1\"}"), "iv_big_image");
        View ad = app.find("iv_big_image");
        assertEquals(UIUtil.dip2Px(50), padding(app));
        // While paused, the banner must not refresh: 40 s later the same image view is still
        // there. After resuming, 31 s must be enough for a new view to replace it.
        manager().onActivityPaused(app.top());
        assertSame(ad, app.advance(40000).find("iv_big_image"));
        manager().onActivityResumed(app.top());
        assertNotSame(ad, app.advance(31000).find("iv_big_image"));
        // Destroying the activity removes the banner with its close button and restores zero
        // padding.
        manager().onActivityDestroyed(app.top());
        assertTrue(!app.screen().contains("admanager_iv_close"));
        assertEquals(0, padding(app));
    }

    @Test
    public void closeButtonClosesTheBannerAndRemoveAdsAsksTheParents() {
        List<String> verified = new ArrayList<>();
        // Stub pay and verify plugins are registered before launch, so the banner finds a pay
        // plugin and the verify request is recorded instead of shown.
        PluginManager.get().getPlugins().put("plugin_Pay", new Pay());
        PluginManager.get().getPlugins().put("plugin_Verify", new Verify(verified));
        AppDriver app = until(start("", TOPON + "\"banner2\"}"), "iv_big_image");
        ((ViewGroup) app.find("admanager_fl_vip_close")).getChildAt(0).performClick();
        // The verify request arrives as type 7, code 8410 and its title.
        assertEquals("[7 8410 付费去广告]", verified.toString());
        app.tap("admanager_iv_close");
        assertTrue(!app.screen().contains("admanager_fl_content"));
        assertEquals(0, padding(app));
    }

    /**
     * Records each showVerify call as "type code title" in the list handed in by the test.
     */
    static class Verify extends BasePlugin implements IVerify {
        final List<String> calls;

        Verify(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void showVerify(int type, int code, String title, int orientation) {
            calls.add(type + " " + code + " " + title);
        }
    }

    @Test
    public void aFailingConfigGivesWayAndIsBlacklistedAfterThreeRounds() {
        String failing = "{\"advertiserType\":\"24\",\"adFormat\":\"5\",\"adAppId\":\"rotation\",\"adUnitId\":\"\"}";
        // The first banner config is a banner-B entry whose only child has an empty ad unit id. 95
        // s of fake time must be enough for it to fail three rounds, after which its adAppId
        // "rotation" must be the newest blacklist entry.
        AppDriver app = start("", "{\"bannerType\":1,\"advertiserType\":\"24\",\"adFormat\":\"5\",\"bannerB1ConfigList\":[" + failing + "]}," + TOPON + "\"banner3\"}");
        until(app, "iv_big_image").advance(95000);
        assertEquals("rotation", PreventBannerManger.getInstance().getBlackBeans().get(PreventBannerManger.getInstance().getBlackBeans().size() - 1).getAdConfigItemBean().getAdAppId());
    }

    @Test
    public void internationalBannerLoadsItsChainAndShows() {
        // adFormat 7 with advertiserType 8 selects the international banner path, which must still
        // set the 50 dp padding.
        AppDriver app = until(start("", "{\"advertiserType\":\"8\",\"adFormat\":\"7\",\"adUnitId\":\"admob1\"}"), "测试广告");
        assertEquals(UIUtil.dip2Px(50), padding(app));
    }

    @Test
    public void bannerBDrawsANativeAdInEachSlot() {
        AppDriver app = until(start("", "{\"bannerType\":1,\"advertiserType\":\"24\",\"adFormat\":\"5\",\"bannerB1ConfigList\":[" + TOPON + "\"b1\"}],\"bannerB2ConfigList\":[" + TOPON + "\"b2\"}]}"), "测试广告").advance(500);
        // Splitting on the title marker yields one more piece than there are matches, so length -
        // 1 must be 2, one native ad per slot; the screen dump serves as the failure message.
        assertEquals(app.screen(), 2, app.screen().split("#tv_title 测试广告").length - 1);
        assertEquals(UIUtil.dip2Px(50), content(app).getHeight());
    }

    @Test
    public void welcomeInsertFollowsTheOpenScreenAndItsPictureOpensTheLink() {
        // Launches with the default config, waits for the open screen, lets 6 s pass for it to
        // end, then waits for the insert's picture adIv.
        AppDriver app = until(until(AppDriver.launch(null).accept(), "5跳过").advance(6000), "adIv");
        app.tap("adIv");
        assertEquals(app.external.toString(), "https://www.example.com/", app.external.get(app.external.size() - 1).getDataString());
        assertTrue(!app.screen().contains("parentCl"));
    }

    @Test
    public void fileUtilReadsWhatItWrote() {
        String dir = App.get().getFilesDir() + "/ad/";
        FileUtil.writeFile("{\"a\":1}\n", dir, "ad.json");
        assertEquals("{\"a\":1}", FileUtil.readFile(dir, "ad.json"));
        // A missing file reads as an empty string, and the trailing newline written above is not
        // part of what is read back.
        assertEquals("", FileUtil.readFile(dir, "none.json"));
    }

    @Test
    public void topOnStartsWithTheStoredIdThenTheConfigs() {
        // The stored id must be used at startup; after 36 s the id from the configs, "topon_app",
        // must have replaced it.
        SpUtil.putString("topon_app_id", "stored");
        AppDriver app = until(start(TOPON + "\"splash3\"}", TOPON + "\"banner4\"}"), "5跳过");
        assertEquals("stored", ATSDK.appId);
        app.advance(36000);
        assertEquals("topon_app", ATSDK.appId);
    }

    @Test
    public void topOnRewardedVideoPlaysAndSendsTheRewardToTheGame() {
        AppDriver app = start("", "");
        ITopon topOn = (ITopon) PluginManager.get().getPlugins().get("plugin_TopOn");
        topOn.rewardedVideoPreload();
        // advance returns the driver, so the null check only chains the 200 ms wait before
        // isRvLoaded is read.
        assertTrue(app.advance(200) != null && topOn.isRvLoaded());
        topOn.showRv(true, false);
        // Waits slightly longer than ATRewardVideoAd.PLAY_MS so playback has ended before the
        // close button is tapped.
        app.advance(ATRewardVideoAd.PLAY_MS + 100);
        topOn.stopRewardedVideoSound();
        app.tap("关闭");
        // Closing after full playback must call the game's callback with code 1.
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.contains("TOPON_RV_CALLBACK({\"TOPON_RV_RESULT\":{\"code\":\"1\"}})"));
    }

    @Test
    public void topOnInterstitialLoadsShowsAndReports() {
        AppDriver app = start("", "");
        IDomesticInterstitial topOn = (IDomesticInterstitial) PluginManager.get().getPlugins().get("plugin_TopOn");
        AdConfigItemBean bean = new Gson().fromJson("{\"advertiserType\":\"24\",\"adFormat\":\"2\",\"adUnitId\":\"inter1\"}", AdConfigItemBean.class);
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of each callback method in call order; the handler
        // returns add's boolean, which the void callbacks ignore.
        IInterstitialCallback callback = (IInterstitialCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IInterstitialCallback.class}, (proxy, method, args) -> events.add(method.getName()));
        topOn.preloadDomesticInterstitial(bean, callback);
        assertTrue(app.advance(200) != null && topOn.isDomesticInterstitialReady());
        topOn.showDomesticInterstitial(bean, null, callback);
        app.tap("测试广告").tap("关闭");
        // Expected order: the analytics key, load success, then show, click and close from the two
        // taps.
        assertEquals("[sendUmAdKey, loadSuccess, sendShowCb, sendClickCb, sendCloseCb]", events.toString());
        // Once closed, the interstitial is used up and no longer reports ready.
        assertTrue(!topOn.isDomesticInterstitialReady());
    }

    @Test
    public void topOnInterstitialAskedToShowWhileLoadingShowsOnceLoaded() {
        AppDriver app = start("", "");
        IDomesticInterstitial topOn = (IDomesticInterstitial) PluginManager.get().getPlugins().get("plugin_TopOn");
        AdConfigItemBean bean = new Gson().fromJson("{\"advertiserType\":\"24\",\"adFormat\":\"2\",\"adUnitId\":\"inter2\"}", AdConfigItemBean.class);
        List<String> events = new ArrayList<>();
        IInterstitialCallback callback = (IInterstitialCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IInterstitialCallback.class}, (proxy, method, args) -> events.add(method.getName()));
        topOn.preloadDomesticInterstitial(bean, callback);
        // Asking to show before the load completes puts loadFailure into the events. After
        // loading, only one show and one close are expected, although show is called twice.
        topOn.showDomesticInterstitial(bean, null, callback);
        assertTrue(app.advance(200) != null && topOn.isDomesticInterstitialReady());
        topOn.showDomesticInterstitial(bean, null, callback);
        app.tap("关闭");
        assertEquals("[sendUmAdKey, loadFailure, loadSuccess, sendShowCb, sendCloseCb]", events.toString());
    }

    /** The pay plugin, unpaid: the banner only asks whether there is one. */
    static class Pay extends BasePlugin implements com.jalnoren.plugins.interfaces.IPay {
        @Override
        public void toPay(android.app.Activity activity, com.jalnoren.bean.PurchaseDataBean bean) {
        }

        @Override
        public void gotoSubscribeDetail(android.app.Activity activity, String source, com.jalnoren.bean.PurchaseDataBean bean) {
        }
    }
}
