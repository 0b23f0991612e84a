/*
 * Robolectric tests of the ad plugins. Each test either starts the app with an ad config written
 * into AdEndpoints.config and waits for the expected ad text or view id to appear, or drives a
 * plugin directly and compares the callbacks a proxy recorded. Config items come from ad, which
 * takes an advertiser type, an ad format and a unit id as they appear in the config JSON. Screens
 * are matched by texts such as StandInAd.TITLE and StandInAd.DESC, or by view id. await lets
 * simulated time and a little real time pass so that pictures can decode, and the static config is
 * reset after every test.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.bdad.activity.NativeInterstitialActivity;
import com.jalnoren.plugin.kuaishouad.PluginKuaiShouAd;
import com.jalnoren.plugin.mintegral.view.NormalBannerView;
import com.jalnoren.plugin.sigmobsdk.PluginSigmobSdk;
import com.jalnoren.plugin.toutiaoad.view.NativeSplashView;
import com.jalnoren.plugin.toutiaoad.view.TemplateBannerView;
import com.jalnoren.plugin.toutiaosdk.PluginToutiaoSdk;
import com.jalnoren.plugins.interfaces.IDomesticInterstitial;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.interfaces.IVideoPatchPre;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.standin.AdEndpoints;
import com.jalnoren.standin.StandInAd;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.ralbetec.jalnoren.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    /**
     * For example, ad("32", "5", "9001") yields adAppId "app32", the id the KuaiShouAd test
     * expects the SDK to switch to.
     */
    static String ad(String type, String format, String unit) {
        return "{\"advertiserType\":\"" + type + "\",\"adFormat\":\"" + format + "\",\"adAppId\":\"app" + type + "\",\"logoType\":\"1\",\"adUnitId\":\"" + unit + "\"}";
    }

    static String bannerB(String b1, String b2) {
        // bannerType 1 with one item in each of the B1 and B2 lists, so two ads are expected on
        // screen.
        return "{\"bannerType\":1,\"advertiserType\":\"2\",\"adFormat\":\"5\",\"bannerB1ConfigList\":[" + b1 + "],\"bannerB2ConfigList\":[" + b2 + "]}";
    }

    /** Starts the app with these open-screen, Main banner and exit-ad configs, past the agreement. */
    static AppDriver start(String startup, String banner, String shutdown) {
        // Written before launch so the app reads it while starting. An empty argument leaves its
        // list empty, and the banner list applies only to the com.ralbetec.jalnoren.Main activity.
        AdEndpoints.config = "{\"switches\":{},\"startup\":[" + startup + "],\"banner\":[{\"activity\":\"com.ralbetec.jalnoren.Main\",\"configs\":["
                + banner + "]}],\"shutdown\":[" + shutdown + "]}";
        return AppDriver.launch(null).accept();
    }

    /** The view with this id or text once it shows, letting up to 10 s pass (and real time for pictures to decode). */
    static View await(AppDriver app, String key) throws InterruptedException {
        // Each miss advances 100 ms of clock and sleeps 20 ms of real time, so 100 tries cover 10
        // s. app.find reports a miss with an AssertionError, so the last call, outside the loop,
        // rethrows it with its message.
        for (int i = 0; i < 100; i++) {
            try {
                return app.find(key);
            } catch (AssertionError e) {
                app.advance(100);
                Thread.sleep(20);
            }
        }
        return app.find(key);
    }

    /** Shows the open screen, then skips it by its timer. */
    static void showAndSkip(String startup, String timer, String shown) throws Exception {
        AppDriver app = start(startup, "", "");
        await(app, timer);
        // The screen dump is the assertion message, so a failure shows what was on screen.
        assertTrue(app.screen(), app.screen().contains(shown));
        app.tap(timer);
        assertFalse(app.screen().contains(shown));
    }

    static <T> T plugin(String name) {
        // Unchecked cast: a wrong type fails with a ClassCastException where the caller assigns
        // the result.
        return (T) PluginUtil.INSTANCE.getPlugin(name);
    }

    static AdConfigItemBean bean(String json) {
        return new Gson().fromJson(json, AdConfigItemBean.class);
    }

    /** A callback of the given type that records "method tag". */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            // equals compares the proxy by identity.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : 0;
            // Every recorded method must take at least one argument and return void or a reference
            // type, since args[0] is read and null is returned. Each entry is the method name and
            // that argument, for example "onCreate Baidu_Splash_Basis".
            calls.add(m.getName() + " " + args[0]);
            return null;
        }));
    }

    @After
    public void defaultConfig() {
        // AdEndpoints.config is static and outlives the test, so it goes back to DEFAULT after
        // each one.
        AdEndpoints.config = AdEndpoints.DEFAULT;
    }

    @Test
    public void baiduGetsThePrivacyFlagsOfTheGrantedPermissions() throws Exception {
        start("", "", "");
        // After startup, three privacy flags must be on and the location flag off.
        assertTrue(MobadsPermissionSettings.readDeviceId && MobadsPermissionSettings.storage && MobadsPermissionSettings.appList);
        assertFalse(MobadsPermissionSettings.location);
    }

    @Test
    public void baiduBasicSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("2", "1", "s1"), "tv_timer", StandInAd.TITLE);
    }

    @Test
    public void baiduBasicSplashShowsAgainLaterInTheSession() throws Exception {
        AppDriver app = start(ad("2", "1", "s1"), "", "");
        await(app, "tv_timer");
        app.tap("tv_timer");
        List<String> calls = new ArrayList<>();
        IOpenScreen baidu = plugin("BdAd");
        // After the first splash is skipped, a second preload followed by a show into a new
        // full-screen FrameLayout must bring the splash back; -1 is MATCH_PARENT.
        baidu.preloadOpenScreen(bean(ad("2", "1", "s1")), recorder(IPreloadOpenScreenCallback.class, calls));
        FrameLayout root = new FrameLayout(app.top());
        app.top().addContentView(root, new ViewGroup.LayoutParams(-1, -1));
        baidu.showOpenScreen(root, recorder(IShowOpenScreenCallback.class, calls));
        app.advance(1500).find("tv_timer");
        assertTrue(calls.toString(), calls.contains("onCreate Baidu_Splash_Basis"));
    }

    @Test
    public void baiduNativeSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("2", "5", "s2"), "tv_timer", "#tv_title " + StandInAd.DESC);
    }

    @Test
    public void baiduBasicBannerShows() throws Exception {
        await(start("", ad("2", "7", "b1"), ""), StandInAd.TITLE);
    }

    @Test
    public void baiduNativeBannerShowsItsWidePicture() throws Exception {
        await(start("", ad("2", "5", "b2"), ""), "iv_big_image");
    }

    @Test
    public void baiduAndToutiaoNativeAdsFillBannerB() throws Exception {
        AppDriver app = start("", bannerB(ad("2", "5", "bb1"), ad("15", "5", "bb2")), "");
        await(app, StandInAd.TITLE);
        // Counting by split: the number of pieces minus one is the number of matches, as long as
        // text follows the last match. With title X, "a#tv_title Xb#tv_title Xc" splits into three
        // pieces, which gives two.
        assertEquals(app.screen(), 2, app.screen().split("#tv_title " + StandInAd.TITLE).length - 1);
    }

    @Test
    public void baiduInterstitialShowsInItsActivityUntilClosed() throws Exception {
        // Every sound gets a 1000 ms duration so that MediaPlayer can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver app = start("", "", "");
        List<String> calls = new ArrayList<>();
        IInterstitialCallback cb = recorder(IInterstitialCallback.class, calls);
        IDomesticInterstitial baidu = plugin("BdAd");
        baidu.preloadDomesticInterstitial(bean(ad("2", "5", "i1")), cb);
        // 500 ms of clock lets the load finish before readiness is checked.
        app.advance(500);
        assertTrue(calls.toString(), baidu.isDomesticInterstitialReady());
        baidu.showDomesticInterstitial(bean(ad("2", "5", "i1")), null, cb);
        assertTrue(await(app, StandInAd.DESC) != null && app.top() instanceof NativeInterstitialActivity);
        app.tap("iv_close");
        assertFalse(app.top() instanceof NativeInterstitialActivity);
        // The order is exact: sendUmAdKey comes before loadSuccess and again between the show and
        // the close.
        assertEquals("[sendUmAdKey Baidu_Interstitial_Native, loadSuccess Baidu_Interstitial_Native, sendShowCb Baidu_Interstitial_Native, "
                + "sendUmAdKey Baidu_Interstitial_Native, sendCloseCb Baidu_Interstitial_Native]", calls.toString());
    }

    @Test
    public void baiduPreRollViewReportsShowClickAndClose() throws Exception {
        AppDriver app = start("", "", "");
        List<String> calls = new ArrayList<>();
        IInterstitialCallback cb = recorder(IInterstitialCallback.class, calls);
        IVideoPatchPre baidu = plugin("BdAd");
        baidu.preloadVideoPatchPre(bean(ad("2", "5", "v1")), cb);
        app.advance(500);
        View view = baidu.getVideoPatchPreAdView(bean(ad("2", "5", "v1")), cb);
        ViewGroup content = app.top().findViewById(android.R.id.content);
        // Attached to the activity's content so it is laid out and shown; in the expected list,
        // the close entry follows the removal below.
        content.addView(view);
        app.idle().tap("rl_third_ad_content");
        content.removeView(view);
        assertEquals("[sendUmAdKey Baidu_Videopatch_Native, loadSuccess Baidu_Videopatch_Native, sendShowCb Baidu_Videopatch_Native, "
                + "sendClickCb Baidu_Videopatch_Native, sendCloseCb Baidu_Videopatch_Native]", calls.toString());
        assertEquals(StandInAd.DESC, ((TextView) view.findViewById(com.jalnoren.plugin.bdad.R.id.tv_third_ad_title)).getText());
    }

    @Test
    public void baiduExitAdShowsOnTheExitScreenAndATapOnItsPictureClicks() throws Exception {
        AppDriver app = start("", "", ad("2", "5", "e1"));
        // Polls up to 50 times at 200 ms, 10 s of clock, for the exit ad to be ready before back
        // opens the exit screen.
        for (int i = 0; i < 50 && !AdManagerPao.isShutdownAdReady(); i++) app.advance(200);
        await(app.back(), StandInAd.TITLE);
        View picture = app.find("iv_image");
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // A DOWN and UP pair at the picture's centre in window coordinates, computed from
        // getLocationInWindow plus half the size and sent through the root view.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            picture.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + picture.getWidth() / 2f, at[1] + picture.getHeight() / 2f, 0));
        }
        app.idle();
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "ad_material_click"));
        app.tap("rl_close");
        // Each of request, show, click and close must be logged under UmengAnalytics for the exit
        // ad.
        for (String event : new String[]{"request", "show", "click", "close"}) {
            assertTrue(event, MiscPluginsTest.logged("UmengAnalytics", "ad_shutdown_" + event + " Baidu_ExitApp_Native"));
        }
    }

    @Test
    public void kuaiShouStartsWithTheManifestId() throws Exception {
        start("", "", "");
        assertEquals("ks_app_manifest", KsAdSDK.appId);
    }

    @Test
    public void kuaiShouStartsWithTheStoredIdAndKeepsANewOne() throws Exception {
        // initSDK uses the stored id. A config whose adAppId is app32 then replaces it, both in
        // the SDK and in SpUtil.
        SpUtil.putString(PluginKuaiShouAd.SP_PLUGIN_KUAISHOU_APP_ID, "stored");
        ((BasePlugin) plugin("KuaiShouAd")).initSDK();
        assertEquals("stored", KsAdSDK.appId);
        await(start("", ad("32", "5", "9001"), ""), StandInAd.TITLE);
        assertEquals("app32", KsAdSDK.appId);
        assertEquals("app32", SpUtil.getString(PluginKuaiShouAd.SP_PLUGIN_KUAISHOU_APP_ID, null));
    }

    @Test
    public void mintegralNativeSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("31", "5", "m1"), "tv_timer", "#tv_title " + StandInAd.TITLE);
    }

    @Test
    public void mintegralBasicBannerShows() throws Exception {
        await(start("", ad("31", "7", "m2"), ""), StandInAd.TITLE);
    }

    @Test
    public void mintegralBannerReportsAFailedLoadOnce() throws Exception {
        List<String> calls = new ArrayList<>();
        // Built directly on the application context with these arguments. After 1 s of main-looper
        // time, exactly one onRequest and one onError must have been recorded.
        new NormalBannerView(App.get(), "", 0, recorder(IBannerCallback.class, calls));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[onRequest MTG_Banner_Basis, onError MTG_Banner_Basis]", calls.toString());
    }

    @Test
    public void mintegralSplashKeepsTheLoadedIdsWhenALaterPreloadHasNone() throws Exception {
        AppDriver app = start("", "", "");
        IOpenScreen mintegral = plugin("Mintegral");
        List<String> calls = new ArrayList<>();
        mintegral.preloadOpenScreen(bean(ad("31", "5", "m3")), recorder(IPreloadOpenScreenCallback.class, calls));
        app.advance(500);
        // A later preload without ids must not drop the ad loaded by the first, so the show still
        // displays it.
        mintegral.preloadOpenScreen(bean("{\"advertiserType\":\"31\",\"adFormat\":\"5\",\"adAppId\":\"\",\"adUnitId\":\"\"}"),
                recorder(IPreloadOpenScreenCallback.class, calls));
        mintegral.showOpenScreen(app.top().findViewById(android.R.id.content), recorder(IShowOpenScreenCallback.class, calls));
        await(app, "tv_timer");
        assertTrue(app.screen(), app.screen().contains("#tv_title " + StandInAd.TITLE));
    }

    @Test
    public void toutiaoBasicSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("15", "1", "t1"), "跳过", StandInAd.TITLE);
    }

    @Test
    public void toutiaoNativeSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("15", "5", "t2"), "tv_timer", "#tv_title " + StandInAd.TITLE);
    }

    @Test
    public void toutiaoNativeBannerShows() throws Exception {
        await(start("", ad("15", "5", "t3"), ""), StandInAd.DESC);
    }

    @Test
    public void toutiaoTemplateBannerShows() throws Exception {
        await(start("", ad("15", "10", "t4"), ""), StandInAd.TITLE);
    }

    @Test
    public void toutiaoNativeSplashOfAnAdWithoutPicturesShows() throws Exception {
        start("", "", "");
        // Proxy ad: getImageList is empty, every String method returns StandInAd.TITLE, other
        // methods return null, and registerViewForInteraction fires onAdShow on its third argument
        // at once.
        TTFeedAd ad = (TTFeedAd) Proxy.newProxyInstance(TTFeedAd.class.getClassLoader(), new Class[]{TTFeedAd.class}, (p, m, args) -> {
            if (m.getName().equals("registerViewForInteraction")) ((TTNativeAd.AdInteractionListener) args[2]).onAdShow((TTNativeAd) p);
            return m.getName().equals("getImageList") ? Collections.emptyList() : m.getReturnType() == String.class ? StandInAd.TITLE : null;
        });
        List<String> calls = new ArrayList<>();
        new NativeSplashView(App.get(), ad, recorder(IShowOpenScreenCallback.class, calls), "app15", "t5", "1");
        // The view is built from an ad with no pictures and must report onCreate alone.
        assertEquals("[onCreate TT_Splash_Native]", calls.toString());
    }

    @Test
    public void toutiaoTemplateBannerDestroyedWhileLoadingStaysEmpty() throws Exception {
        start("", "", "");
        List<String> calls = new ArrayList<>();
        TemplateBannerView banner = new TemplateBannerView(App.get(), new TTAdManager().createAdNative(App.get()), "app15", "t6", 30,
                recorder(IBannerCallback.class, calls));
        // Destroyed right after the request starts. 40 s of main-looper time then pass with no
        // view added and no callback beyond onRequest.
        banner.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(0, banner.getChildCount());
        assertEquals("[onRequest TT_Banner_NativeExpress]", calls.toString());
    }

    @Test
    public void gdtBasicBannerShows() throws Exception {
        await(start("", ad("13", "7", "g1"), ""), StandInAd.TITLE);
    }

    @Test
    public void gdtNativeBannerShows() throws Exception {
        await(start("", ad("13", "5", "g2"), ""), StandInAd.DESC);
    }

    @Test
    public void gdtAndKuaiShouNativeAdsFillBannerB() throws Exception {
        AppDriver app = start("", bannerB(ad("13", "5", "bb3"), ad("32", "5", "9002")), "");
        await(app, StandInAd.TITLE);
        assertEquals(app.screen(), 2, app.screen().split("#tv_title " + StandInAd.TITLE).length - 1);
    }

    @Test
    public void gdtNativeSplashShowsAndSkips() throws Exception {
        showAndSkip(ad("13", "5", "g3"), "timerTv", "#tv_title " + StandInAd.TITLE);
    }

    @Test
    public void sdkCarrierPluginsStartWithTheApp() throws Exception {
        start("", "", "");
        // Both plugins are registered under these keys just by starting the app, with no ad
        // config.
        assertTrue(PluginManager.get().getPlugins().get("plugin_ToutiaoSdk") instanceof PluginToutiaoSdk);
        assertTrue(PluginManager.get().getPlugins().get("plugin_SigmobSdk") instanceof PluginSigmobSdk);
    }
}
