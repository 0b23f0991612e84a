/*
 * A plugin that also receives every activity's lifecycle once onApplicationCreate registers it.
 * onCreate fetches the configuration asynchronously and moves back to the main thread. apply
 * stores the configuration, persists the switches and welcome-insert data, starts the exit-ad
 * preload, gives the current activity its banner and begins polling for the open-screen ad. Every
 * path of the open-screen flow, including a failed fetch, ends in afterOpenScreen, which the
 * openScreenDone flag lets run only once.
 */
package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.interfaces.IShutdownAdCallback;
import com.jalnoren.plugin.admanager.helper.AdHelper;
import com.jalnoren.plugin.admanager.helper.BannerHelper;
import com.jalnoren.plugin.admanager.helper.OpenScreenHelper;
import com.jalnoren.plugin.admanager.util.SwitchUtil;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.interfaces.IShutdownAd;
import com.jalnoren.plugins.interfaces.IWelcomeInsert;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ad manager: fetches the ad configuration when Main starts, stores its switches, shows the
 * open-screen ad over Main (then the welcome insert), keeps a banner on each activity the
 * configuration names, and preloads the exit-screen ad.
 */
public class PluginAdManager extends BasePlugin implements IAdManager, Application.ActivityLifecycleCallbacks {
    public static final String CONFIG_URL = "https://app-zh.kidsapp.example/v4/get_ad_config";
    /** Checks of an open-screen ad's readiness, every READY_CHECK_MS, before the next config is tried. */
    static final int READY_TRIES = 6;
    static final int READY_CHECK_MS = 500;

    /**
     * Null until a configuration is parsed; bannerConfig checks for it, while the open-screen and
     * shutdown code runs only after apply has set it.
     */
    private Config config;
    private boolean adsRemoved;
    /**
     * Makes sure the welcome insert is shown at most once per plugin instance, however many
     * failure or close paths reach afterOpenScreen.
     */
    private boolean openScreenDone;
    /**
     * The plugin and config item whose exit ad is being preloaded; shutdownAd stays null while no
     * config qualifies.
     */
    private IShutdownAd shutdownAd;
    private AdConfigItemBean shutdownBean;
    /**
     * Reused across preloads; its index tells a load failure where to resume the search.
     */
    private final ShutdownCallback shutdownCallback = new ShutdownCallback();

    /** The ad configuration as the server sends it. */
    static class Config {
        Map<String, String> switches;
        List<AdConfigItemBean> startup;
        List<BannerConfig> banner;
        List<AdConfigItemBean> shutdown;
        List<ADMediaBean> welcomeInsert;
    }

    static class BannerConfig {
        String activity;
        int orientation;
        List<AdConfigItemBean> configs;
    }

    @Override
    public void onApplicationCreate() {
        App.get().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onCreate() {
        Request request = new Request.Builder().url(CONFIG_URL + "?channel=" + App.get().channel).build();
        NetworkManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BBLogUtil.e(e);
                // A failed fetch leaves config null and goes straight to the welcome insert.
                UIUtil.postTaskSafely(PluginAdManager.this::afterOpenScreen);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; parsing and every state change
                // happen after the task is posted to the main thread.
                String body = response.body().string();
                UIUtil.postTaskSafely(() -> {
                    try {
                        // Only the data member of the top-level object is mapped onto Config; a
                        // missing data member gives null, which makes apply throw into the catch
                        // below.
                        apply(new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), Config.class));
                    } catch (Exception e) {
                        BBLogUtil.e(e);
                        // Exceptions thrown inside apply also end up here, possibly after config
                        // has already been set.
                        afterOpenScreen();
                    }
                });
            }
        });
    }

    private void apply(Config c) {
        config = c;
        if (c.switches != null) {
            for (Map.Entry<String, String> e : c.switches.entrySet()) SpUtil.putString(e.getKey(), e.getValue());
        }
        // Written even when welcomeInsert is null, in which case Gson stores the text null.
        SpUtil.putString("welcome_insert_data", new Gson().toJson(c.welcomeInsert));
        Object insert = PluginUtil.INSTANCE.getPlugin("WelcomeInsert");
        if (insert instanceof IWelcomeInsert) ((IWelcomeInsert) insert).isReady();
        preloadShutdown(0);
        Activity current = App.get().getCurrentAct();
        // The activity already on screen resumed while config was still null, so it is given its
        // banner now.
        if (current != null && !current.isFinishing()) onActivityResumed(current);
        startOpenScreen();
    }

    private void startOpenScreen() {
        List<AdConfigItemBean> list = OpenScreenHelper.getInstance().filterAvailableList(config.startup);
        if (CollectionUtil.isEmpty(list)) {
            afterOpenScreen();
            return;
        }
        OpenScreenHelper.getInstance().setAdConfigList(list);
        // Counting starts at 1, so the modulo test below fires after each full block of
        // READY_TRIES failed checks.
        waitOpenScreen(list, 1);
    }

    /** Shows the ad once ready; one not ready after READY_TRIES checks gives way to the next config. */
    private void waitOpenScreen(List<AdConfigItemBean> list, int tries) {
        UIUtil.postTaskDelay(() -> {
            if (OpenScreenHelper.getInstance().isReady()) {
                showOpenScreen();
            } else if (tries >= list.size() * READY_TRIES) {
                afterOpenScreen();
            } else {
                // The list is set again on tries 6, 12 and so on; the last block ends at the
                // budget check above instead.
                if (tries % READY_TRIES == 0) OpenScreenHelper.getInstance().setAdConfigList(list);
                waitOpenScreen(list, tries + 1);
            }
        }, READY_CHECK_MS);
    }

    private void showOpenScreen() {
        // The ad is placed over Main only; if Main is gone or finishing by the time the ad is
        // ready, the flow skips to the welcome insert.
        Activity main = App.get().mainActivity;
        if (main == null || main.isFinishing()) {
            afterOpenScreen();
            return;
        }
        FrameLayout root = new FrameLayout(main);
        // A full-size FrameLayout is added on top of Main's existing content, so the ad covers the
        // layout without replacing it.
        main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        OpenScreenHelper.getInstance().showOpenScreen(root, new IShowOpenScreenCallback() {
            @Override
            public void onRequest(String tag) {
                UmAdUtil.openScreenRequest(tag);
            }

            @Override
            public void onCreate(String tag) {
                BBLogUtil.ad("openScreen show:" + tag);
            }

            @Override
            public void onClick(String tag) {
                BBLogUtil.ad("openScreen click:" + tag);
            }

            @Override
            public void onLeaveApp(String tag) {
                BBLogUtil.ad("openScreen leave app:" + tag);
            }

            @Override
            public void onPass(String tag) {
                BBLogUtil.ad("openScreen skip:" + tag);
            }

            @Override
            public void onDismissed(String tag) {
                closeOpenScreen(root);
            }

            @Override
            public void onError(String tag, String msg) {
                UmAdUtil.openScreenError(tag, msg);
                closeOpenScreen(root);
            }
        });
        // If showOpenScreen added nothing to the container synchronously, the empty overlay is
        // removed at once.
        if (root.getChildCount() == 0) closeOpenScreen(root);
    }

    private void closeOpenScreen(ViewGroup root) {
        // Detaching only while still attached makes a second close, such as onError followed by
        // onDismissed, leave nothing to remove; the openScreenDone flag absorbs the repeated
        // afterOpenScreen.
        if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
        afterOpenScreen();
    }

    /** After the open screen, the welcome insert. */
    private void afterOpenScreen() {
        if (openScreenDone) return;
        openScreenDone = true;
        Object insert = PluginUtil.INSTANCE.getPlugin("WelcomeInsert");
        if (insert instanceof IWelcomeInsert) ((IWelcomeInsert) insert).showWelcomeInsert();
    }

    /** Preloads the first exit-screen config from index on whose plugin takes it; a failure moves on. */
    private void preloadShutdown(int index) {
        // Cleared first, so isShutdownAdReady reports false during the search and when no
        // remaining config is accepted.
        shutdownAd = null;
        for (int i = index; config.shutdown != null && i < config.shutdown.size(); i++) {
            AdConfigItemBean bean = config.shutdown.get(i);
            Object plugin = PluginUtil.INSTANCE.getPlugin(AdHelper.getAdvertiserName(bean.getAdvertiserType()));
            if (plugin instanceof IShutdownAd && ((IShutdownAd) plugin).checkShutdownAd(bean)) {
                shutdownAd = (IShutdownAd) plugin;
                shutdownBean = bean;
                // Recording i lets a later load failure resume at i + 1, so each config is tried
                // at most once per pass.
                shutdownCallback.index = i;
                shutdownAd.preloadShutdownAd(bean, shutdownCallback);
                return;
            }
        }
    }

    private class ShutdownCallback implements IShutdownAdCallback {
        int index;

        @Override
        public void loadSuccess(String tag, String msg) {
            BBLogUtil.ad("shutdown ad loaded:" + tag);
        }

        @Override
        public void loadFailure(String tag, String msg) {
            BBLogUtil.ad("shutdown ad failed:" + tag + " " + msg);
            // Moves on to the next config; once the list runs out, shutdownAd ends up null and no
            // exit ad is offered.
            preloadShutdown(index + 1);
        }

        @Override
        public void sendUmAdKey(String tag, String msg) {
            // "" when the ad is requested, else the event: show, click or close.
            UmengAnalytics.get().sendEvent("ad_shutdown_" + (TextUtils.isEmpty(msg) ? "request" : msg), tag);
        }
    }

    @Override
    public boolean isShutdownAdReady() {
        return shutdownAd != null && shutdownAd.isShutdownAdReady();
    }

    @Override
    public AdShutdownBean getShutdownAdView() {
        // Null unless the preloaded ad reports ready; the same callback is passed along, so the
        // shown view's events reach it.
        return isShutdownAdReady() ? shutdownAd.getShutdownAdView(shutdownBean, shutdownCallback) : null;
    }

    @Override
    public boolean isRestStoryOpen() {
        return SwitchUtil.isRestStoryOpen();
    }

    /** The user paid: no banners any more. */
    @Override
    public void removeAllBanner() {
        // Set before clearing, so bannerConfig returns null from now on and no later resume brings
        // a banner back.
        adsRemoved = true;
        BannerHelper.getInstance().removeAllBanner();
    }

    private BannerConfig bannerConfig(Activity activity) {
        if (config == null || config.banner == null || adsRemoved) return null;
        for (BannerConfig c : config.banner) {
            // Matched by the activity's fully qualified class name; the first matching entry wins.
            if (activity.getClass().getName().equals(c.activity)) return c;
        }
        return null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BannerConfig c = bannerConfig(activity);
        if (c != null) BannerHelper.getInstance().onResume(c.configs, c.orientation, c.activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause and destroy are forwarded for every activity, configured or not, and handling of
        // the name is left to BannerHelper.
        BannerHelper.getInstance().pauseBanner(activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BannerHelper.getInstance().removeBanner(activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
