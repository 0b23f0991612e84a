/*
 * Adapts the Kuaishou ad SDK to the host's banner, native-ad and open-screen plugin interfaces.
 * Each banner or native request first checks that the unit id parses as a long. It then calls
 * initKsSdk, which picks an app id and runs KsAdSDK.init only when that id differs from the one
 * held in sdkAppId. After that, banners are built as NativeBannerView and native requests are
 * handed to NativeAdRequest. The open-screen methods load nothing and always report not ready.
 */
package com.jalnoren.plugin.kuaishouad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.kuaishouad.common.NativeAdRequest;
import com.jalnoren.plugin.kuaishouad.view.NativeBannerView;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IBannerV2;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.SpUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：快手广告
 */
public class PluginKuaiShouAd extends BasePlugin implements IBanner, IBannerV2, IOpenScreen {

    private static final String TAG = "KuaiShouAd";
    /**
     * banner 信息流广告的Tag
     */
    public static final String BANNER_NATIVE_TAG = "KS_Banner_Native";
    /**
     * SP 存储的 快手 appId KEY
     */
    public static final String SP_PLUGIN_KUAISHOU_APP_ID = "PLUGIN_KUAISHOU_APP_ID";

    /**
     * 初始化快手SDK：
     * 1. 传入的 AppId 为空时使用 sp 存储的 AppId，不同时保存到 sp
     * 2. AppId 与已初始化的相同时不再重复初始化
     */
    private boolean initKsSdk(final Context context, String appId){
        // The stored value comes from SP, or from the manifest when SP holds nothing.
        String spAppId = getAppId();
        // An empty argument falls back to the stored id. A new, different id is written to SP, so
        // a later initSDK call, which passes null, reuses it.
        if(TextUtils.isEmpty(appId)){
            appId = spAppId;
        }else if(!TextUtils.equals(appId,spAppId)){
            saveAppId(appId);
        }
        // Neither the config nor storage gave an id. Callers turn this false into an error
        // callback.
        if(TextUtils.isEmpty(appId)){
            BBLogUtil.e(TAG,"AppId 为空");
            return false;
        }

        // Only a change of app id triggers a new init. For example, "A" then "A" inits once, while
        // "A" then "B" saves "B" and inits again.
        if(TextUtils.equals(sdkAppId,appId)){
            return true;
        }else {
            sdkAppId = appId;
        }
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(sdkAppId)
                .appName(App.getAppInfo().getAppName())
                .showNotification(true)
                .debug(App.get().debug)
                .build();
        KsAdSDK.init(context, sdkConfig);
        BBLogUtil.i(TAG,"初始化成功, appId:" + sdkAppId);
        return true;
    }

    /**
     * App id passed to the most recent KsAdSDK.init; it stays null until the first successful
     * init.
     */
    private String sdkAppId;



    @Override
    public void initSDK() {
        super.initSDK();
        // Passing null makes initKsSdk use the id from SP or the manifest.
        initKsSdk(App.get(),null);
    }

    @Override
    public boolean checkBanner(AdConfigItemBean adConfigItemBean) {
        // Only configs with ad format "5" are accepted; checkBannerB and checkOpenScreen use the
        // same value.
        return TextUtils.equals(adConfigItemBean.getAdFormat(), "5");
    }

    @Override
    public boolean checkBannerB(@NotNull AdConfigItemBean adConfigItemBean) {
        return TextUtils.equals(adConfigItemBean.getAdFormat(), "5");
    }

    @Override
    public View createBannerView(AdConfigItemBean adConfigItemBean, IBannerCallback iBannerCallback) {
        // The unit id is checked before init, so a malformed id never starts the SDK or overwrites
        // the stored app id.
        if (!checkAdUnitId(adConfigItemBean)) {
            iBannerCallback.onError(BANNER_NATIVE_TAG, "广告位Id错误");
            return null;
        }
        if(!initKsSdk(App.get(), adConfigItemBean.getAdAppId())){
            iBannerCallback.onError(BANNER_NATIVE_TAG, "广告位Id为空");
            return null;
        }
        return new NativeBannerView(App.get(),adConfigItemBean,iBannerCallback);
    }

    /**
     * 请求信息流广告
     *
     * @param adConfigItemBean 广告配置信息
     * @param adListener       广告监听
     */
    @Override
    public void makeNativeAdRequest(
            @NotNull AdConfigItemBean adConfigItemBean, @NotNull NativeAdListener adListener) {
        // Rejecting an empty app id here means initKsSdk never falls back to the stored id on this
        // path.
        if(TextUtils.isEmpty(adConfigItemBean.getAdAppId())
                || TextUtils.isEmpty(adConfigItemBean.getAdUnitId())){
            adListener.onAdLoadFail("ID is empty");
            return;
        }

        if (!checkAdUnitId(adConfigItemBean)) {
            adListener.onAdLoadFail("The ID is wrong");
            return;
        }
        if(!initKsSdk(App.get(), adConfigItemBean.getAdAppId())){
            adListener.onAdLoadFail("ID is empty");
            return;
        }
        // Loading starts inside the constructor; success or failure arrives only through
        // adListener.
        new NativeAdRequest(adConfigItemBean.getAdAppId(),adConfigItemBean.getAdUnitId(),adListener);
    }


    @Override
    public void preloadOpenScreen(AdConfigItemBean adConfigItemBean, IPreloadOpenScreenCallback iPreloadOpenScreenCallback) {
    }

    @Override
    public boolean isOpenScreenReady() {
        return false;
    }

    @Override
    public boolean checkOpenScreen(AdConfigItemBean adConfigItemBean) {
        // A null config returns false instead of throwing.
        return adConfigItemBean != null && TextUtils.equals("5", adConfigItemBean.getAdFormat());
    }

    @Override
    public void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback iShowOpenScreenCallback) {

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取 SP 存的AppId，为空时从 Manifest 读取
     */
    private String getAppId(){
        String spAppId = SpUtil.getString(SP_PLUGIN_KUAISHOU_APP_ID, null);
        // The manifest lookup can also yield an empty value, which initKsSdk rejects.
        if(spAppId == null || TextUtils.isEmpty(spAppId)){
            spAppId = ManifestUtil.getValueWithSubString("A70");
        }
        return spAppId;
    }

    /**
     * 保存sdk对应appId
     */
    private void saveAppId(String appId){
        SpUtil.putString(SP_PLUGIN_KUAISHOU_APP_ID,appId);
    }

    /**
     * 检查广告Id 是否正确
     */
    private boolean checkAdUnitId(AdConfigItemBean configItemBean) {
        try {
            // The parsed value is discarded. A null, non-numeric or out-of-range id throws and
            // yields false: "123" passes, while "12a" fails.
            Long.parseLong(configItemBean.getAdUnitId());
            return true;
        } catch (NumberFormatException e) {
            BBLogUtil.baAd(TAG, e.getMessage());
            return false;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////
}
