/*
 * Picks and preloads one open-screen ad at a time from a configured list, then shows it once the
 * matching adapter reports it is ready. setAdConfigList stores the list and starts tryNextAd,
 * which moves currentIndex forward (wrapping to 0), checks the switch and network, persists the
 * chosen item and calls preload. The adapter reports back through onRequest and onError, and
 * onError moves to the next item while one remains. isReady records readyIndex, and showOpenScreen
 * displays only when readyIndex still equals currentIndex. Every method first offers the call to
 * PatchProxy and returns the proxied result when isSupported is true.
 */
package com.jalnoren.plugin.admanager.helper;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 开屏广告的预加载与展示：按配置列表依次尝试，失败时换下一个。
 */
public class OpenScreenHelper implements IPreloadOpenScreenCallback {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method returns its result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel meaning no position is chosen; currentIndex and readyIndex both start here and
     * return here after a show.
     */
    public static final int INVALID_INDEX = -1;

    private OpenScreenHelper() {
    }

    /**
     * The instance is built when Holder is first initialised, which happens in the first
     * non-proxied getInstance call; class initialisation runs once, so there is one instance.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final OpenScreenHelper INSTANCE = new OpenScreenHelper();
    }

    public static OpenScreenHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], OpenScreenHelper.class);
        if (result.isSupported) {
            return (OpenScreenHelper) result.result;
        }
        return Holder.INSTANCE;
    }

    /*
     * 整个开屏广的各种数据
     * 如果说不播放开屏广告，则各个接口会return不做事情
     * */
    private List<AdConfigItemBean> adConfigList;
    /*
     * 现在正尝试预加载列表里的第几个广告
     * */
    private int currentIndex = INVALID_INDEX;

    /* 过滤掉列表中没用的广告并返回 */
    public List<AdConfigItemBean> filterAvailableList(List<AdConfigItemBean> list) {
        // Returns a new list in the input order, keeping only items whose adapter exists and
        // accepts them in checkOpenScreen. A null list returns null, an empty list returns an
        // empty list, and null items are skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "do(List)", new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        BBLogUtil.ad("\u68c0\u67e5OpenScreen\u5217\u8868\u5f00\u59cb");
        if (list == null) {
            BBLogUtil.ad("OpenScreen\u5217\u8868\u4e3a\u7a7a");
            return null;
        }
        BBLogUtil.ad("OpenScreen\u5217\u8868\u5171" + list.size() + "\u4e2a");
        List<AdConfigItemBean> afterFilterList = new ArrayList<>();
        for (AdConfigItemBean item : list) {
            if (item == null) {
                continue;
            }
            String advertiserType = AdHelper.getAdvertiserName(item.getAdvertiserType());
            IOpenScreen openScreenAdapter;
            try {
                // A lookup failure counts the same as a missing adapter, so one bad advertiser
                // drops only its own item.
                openScreenAdapter = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(advertiserType);
            } catch (Exception e) {
                openScreenAdapter = null;
            }
            if (openScreenAdapter == null || !openScreenAdapter.checkOpenScreen(item)) {
                BBLogUtil.ad("\u6709\u4e2aOpenScreen\u65e0\u5bf9\u5e94\u5e7f\u544a\uff1a\u5e7f\u544a\u5546\uff1a" + AdHelper.getAdvertiserName(item.getAdvertiserType()) + "   \u5e7f\u544a\u7c7b\u578b\uff1a" + AdHelper.getAdFormatName(item.getAdFormat()));
                continue;
            }
            afterFilterList.add(item);
        }
        BBLogUtil.ad("\u68c0\u67e5OpenScreen\u5217\u8868\u7ed3\u675f\uff0c\u53ef\u7528OpenScreen\u6709" + afterFilterList.size() + "\u4e2a");
        return afterFilterList;
    }

    /**
     * A null or empty list is ignored and the previous list stays. Otherwise the reference itself
     * is stored, and one preload starts at currentIndex + 1; on a fresh instance that is -1 + 1 =
     * 0.
     */
    public void setAdConfigList(List<AdConfigItemBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "if(List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        adConfigList = list;
        tryNextAd();
    }

    private void tryNextAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(adConfigList)) {
            return;
        }
        // The pre-increment advances first, then wraps. With 3 items and currentIndex 2, it
        // becomes 3, is out of range and is reset to 0.
        if (!CollectionUtil.checkIndex(adConfigList, ++currentIndex)) {
            currentIndex = 0; //超出范围时回到第一个
        }
        AdConfigItemBean clickBean = adConfigList.get(currentIndex);
        // When the item is unavailable, nothing is preloaded and no further item is tried;
        // currentIndex stays on this item.
        if (!isBeanAvailable(clickBean)) {
            return;
        }
        // Saved before preloading, so the stored values describe the item being attempted.
        saveAdConfig(clickBean);
        // The event key joins type and format with an underscore, for example type "32" and format
        // "5" give "32_5".
        UmAdUtil.openScreenPreload(clickBean.getAdvertiserType() + "_" + clickBean.getAdFormat());
        preload(clickBean);
    }

    /**
     * Overwrites the same five keys on every call, so only the last attempted item is kept.
     */
    private void saveAdConfig(AdConfigItemBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "new(AdConfigItemBean)", new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        SpUtil.putString("SU_AT", bean.getAdvertiserType());
        SpUtil.putString("SU_AF", bean.getAdFormat());
        SpUtil.putString("SU_AI", bean.getAdAppId());
        SpUtil.putString("SU_UI", bean.getAdUnitId());
        SpUtil.putString("SU_LT", bean.getLogoType());
    }

    @Override
    public void onRequest(@NonNull String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect, false, "onRequest(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        BBLogUtil.ad("openScreen onRequest:" + errorMessage);
        UmAdUtil.openScreenRequest(errorMessage);
    }

    /**
     * This moves to the next item only while one remains after currentIndex. With 3 items,
     * currentIndex 1 leads to tryNextAd choosing 2, while currentIndex 2 gives 2 + 1 >= 3 and
     * stops, so this path never wraps back to 0.
     */
    @Override
    public void onError(@NotNull String errorCode, @NotNull String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "onError(String,String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        BBLogUtil.ad("openScreen onError:" + errorCode + "_" + errorMessage);
        UmAdUtil.openScreenError(errorCode, errorMessage);
        if (CollectionUtil.isEmpty(adConfigList)) {
            return;
        }
        if (currentIndex + 1 >= adConfigList.size()) {
            return;
        }
        tryNextAd();
    }

    /* 检查开关和网络条件是否允许使用该开屏广告 */
    public boolean isBeanAvailable(AdConfigItemBean clickBean) {
        // Checks run in order and the first failure reports its reason and returns false. The
        // switch value falls back to the service manager's default when nothing is stored, and "0"
        // turns the ad off.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickBean}, this, changeQuickRedirect, false, "if(AdConfigItemBean)", new Class[]{AdConfigItemBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (clickBean == null) {
            return false;
        }
        String value = SpUtil.getString("thirdad_startup_state", BaseServiceManager.get().mDefaultStartupState);
        //如果由平台控制，是否播放开屏？
        if ("0".equals(value)) {
            UmAdUtil.openScreenUnavailable(clickBean, "SwitchOff");
            return false;
        }
        // 没有网也无法显示
        if (!NetUtil.isNetActive()) {
            UmAdUtil.openScreenUnavailable(clickBean, "NoNet");
            return false;
        }
        // 判断网络条件是否符合
        if (!BusinessAdUtil.isRightNet4ThirdAd(clickBean.getAdvertiserType())) {
            UmAdUtil.openScreenUnavailable(clickBean, "NetNoMatch");
            return false;
        }
        return true;
    }

    /**
     * Returns false without touching readyIndex when currentIndex is out of range or the item is
     * unavailable. Once the adapter is queried, readyIndex is set to currentIndex even if the
     * result is false.
     */
    public boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!CollectionUtil.checkIndex(adConfigList, currentIndex)) {
            return false;
        }
        AdConfigItemBean bean = adConfigList.get(currentIndex);
        if (!isBeanAvailable(bean)) {
            return false;
        }
        boolean isReady;
        String advertiserType;
        // Items of format "5" from type "32" go to the "SplashAdManager" plugin, and the rest go
        // by advertiser name; preload and showOpenScreen route the same way.
        if (isSplashAdBean(bean)) {
            advertiserType = "SplashAdManager";
        } else {
            advertiserType = AdHelper.getAdvertiserName(bean.getAdvertiserType());
        }
        // Unlike the lookups in filterAvailableList and preload, this uses getPlugin and has no
        // exception handling.
        IOpenScreen openScreenAdapter = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(advertiserType);
        isReady = openScreenAdapter != null && openScreenAdapter.isOpenScreenReady();
        BBLogUtil.ad("isOpenScreenReady\uff1a\u72b6\u6001\uff1a" + isReady + "  \u5e7f\u544a\u5546\uff1a" + AdHelper.getAdvertiserName(bean.getAdvertiserType()) + "   \u5e7f\u544a\u7c7b\u578b\uff1a" + AdHelper.getAdFormatName(bean.getAdFormat()));
        readyIndex = currentIndex;
        return isReady;
    }

    /**
     * A null item or a missing adapter ends the call after a log line. Otherwise the preload is
     * posted through UIUtil.postTaskSafely rather than run inline, and this helper is passed as
     * the callback so onRequest and onError come back here.
     */
    public void preload(AdConfigItemBean adConfigItemBean) {
        if (PatchProxy.proxy(new Object[]{adConfigItemBean}, this, changeQuickRedirect, false, "for(AdConfigItemBean)", new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        if (adConfigItemBean == null) {
            return;
        }
        BBLogUtil.ad("open screen preload\uff1a\u5e7f\u544a\u5546\uff1a" + AdHelper.getAdvertiserName(adConfigItemBean.getAdvertiserType()) + "   \u5e7f\u544a\u7c7b\u578b\uff1a" + AdHelper.getAdFormatName(adConfigItemBean.getAdFormat()));
        String advertiserType;
        if (isSplashAdBean(adConfigItemBean)) {
            advertiserType = "SplashAdManager";
        } else {
            advertiserType = AdHelper.getAdvertiserName(adConfigItemBean.getAdvertiserType());
        }
        IOpenScreen openScreenAdapter;
        try {
            openScreenAdapter = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(advertiserType);
        } catch (Exception e) {
            openScreenAdapter = null;
        }
        if (openScreenAdapter == null) {
            BBLogUtil.ad("openscreen preload error:" + advertiserType + " null");
            return;
        }
        // The anonymous Runnable can only capture an effectively final local, which the try/catch
        // assignment is not.
        IOpenScreen finalOpenScreenAdapter = openScreenAdapter;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                finalOpenScreenAdapter.preloadOpenScreen(adConfigItemBean, OpenScreenHelper.this);
            }
        });
    }

    /**
     * True only when the format is "5" and the advertiser type is "32"; a null item, any other
     * format, or an empty type gives false.
     */
    private boolean isSplashAdBean(AdConfigItemBean adConfigItemBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adConfigItemBean}, this, changeQuickRedirect, false, "do(AdConfigItemBean)", new Class[]{AdConfigItemBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (adConfigItemBean == null) {
            return false;
        }
        if (!TextUtils.equals("5", adConfigItemBean.getAdFormat())) {
            return false;
        }
        String advertiserType = adConfigItemBean.getAdvertiserType();
        if (TextUtils.isEmpty(advertiserType)) {
            return false;
        }
        switch (advertiserType) {
            case "32":
                return true;
        }
        return false;
    }

    /**
     * The currentIndex seen by the last isReady call that reached the adapter check;
     * showOpenScreen compares it with currentIndex.
     */
    private int readyIndex = INVALID_INDEX;

    /**
     * Shows nothing if the list is empty or if isReady has not run since the last advance. After
     * handing off to the adapter, both indexes reset, so a second call does nothing and the next
     * setAdConfigList starts again at 0. If the adapter is null, both indexes are kept.
     */
    public void showOpenScreen(ViewGroup rootView, IShowOpenScreenCallback showOpenScreenCallback) {
        if (PatchProxy.proxy(new Object[]{rootView, showOpenScreenCallback}, this, changeQuickRedirect, false, "do(ViewGroup,IShowOpenScreenCallback)", new Class[]{ViewGroup.class, IShowOpenScreenCallback.class}, void.class).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(adConfigList)) {
            return;
        }
        // For example, isReady at index 1 sets readyIndex to 1. If onError then moves currentIndex
        // to 2, the indexes differ and the show is skipped.
        if (readyIndex == currentIndex && readyIndex != INVALID_INDEX) {
            AdConfigItemBean bean = adConfigList.get(readyIndex);
            boolean isSplash = isSplashAdBean(bean);
            String advertiserType;
            if (isSplash) {
                advertiserType = "SplashAdManager";
            } else {
                advertiserType = AdHelper.getAdvertiserName(bean.getAdvertiserType());
            }
            IOpenScreen openScreenAdapter = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(advertiserType);
            if (openScreenAdapter != null) {
                openScreenAdapter.showOpenScreen(rootView, showOpenScreenCallback);
                readyIndex = INVALID_INDEX;
                currentIndex = INVALID_INDEX;
            }
        }
    }

}
