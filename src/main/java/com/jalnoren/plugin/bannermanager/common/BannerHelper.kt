/*
 * Keeps an ordered list of ad adapters built from config items and loads them one at a time as a
 * fallback chain. A failure moves loadingIndex to the next adapter, and a success or the end of
 * the list resets it to -1. loadAdConfigs rebuilds the list and starts loading. createBanner gives
 * an InternationalBanner the first adapter that already has an ad; if none has one, it remembers
 * the banner so onAdLoaded can refresh it later. Every load callback comes from loadAdCallback,
 * which logs, records analytics through AnalyticsUtil and forwards to the listener from the latest
 * createBanner call, while loadGeneration stops failures from a replaced list from advancing the
 * chain.
 */
package com.jalnoren.plugin.bannermanager.common

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.advertiser.adapter.AdmobAdapter
import com.jalnoren.plugin.bannermanager.advertiser.proxy.AdmobProxy
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserAdapter
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserProxy
import com.jalnoren.plugin.bannermanager.view.InternationalBanner
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object BannerHelper {

    /**
     * A null or empty list only logs and leaves the previous adapters in place; otherwise
     * buildAdapterList replaces the list and resets loadingIndex before loading starts, which
     * abandons any chain already in progress.
     */
    fun loadAdConfigs(list: List<AdConfigItemBean>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "if(List)", arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        if (list == null || list.isEmpty()) {
            BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u6570\u636E\u4E3A\u7A7A")
            return
        }
        buildAdapterList(list)
        startLoading()
    }

    /**
     * 开始执行加载流程
     */
    fun startLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "try()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Returns without loading when no adapter survived buildAdapterList, or when loadingIndex
        // is not -1, so repeated calls during a load never start a second chain.
        if (adapterList.isEmpty()) {
            BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u52A0\u8F7D\u5F02\u5E38\uFF0C\u5E7F\u544A\u5904\u7406\u672A\u5B8C\u6210")
            return
        }
        if (loadingIndex != -1) {
            BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u6B63\u5728\u52A0\u8F7D\u4E2D\uFF0C\u4F4D\u7F6E:" + loadingIndex)
            return
        }
        BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u5F00\u59CB\u52A0\u8F7D\uFF0C\u4F4D\u7F6E:" + loadingIndex)
        loadAdByIndex()
    }

    /**
     * 创建 Banner 视图，其中包含已加载好的广告
     */
    fun createBanner(listener: BBAdListener): View? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "do(BBAdListener)", arrayOf<Class<*>>(BBAdListener::class.java), View::class.java)
        return if (proxy.isSupported) proxy.result as View? else {
            // Stored before the empty check, so even a call that returns null replaces the
            // listener that every shared callback forwards to.
            BannerHelper.listener = listener
            if (adapterList.isEmpty()) {
                BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u6570\u636E\u4E3A\u7A7A")
                return null
            }
            // Reading loadedAdapter has a side effect: when no adapter has an ad, it calls
            // startLoading.
            val adapter = loadedAdapter
            val app = App.get()
            // The banner receives the loaded adapter or null; only one waiting banner is kept, so
            // a second call without a loaded ad replaces it, and a call that finds an ad clears
            // it.
            val internationalBanner = InternationalBanner(app, adapter, loadAdCallback)
            // 没有加载好的广告时记下该 Banner，等广告加载成功后再处理
            banner = if (adapter == null) internationalBanner else null
            internationalBanner
        }
    }

    /**
     * 从适配器列表中获取一个加载成功的广告
     */
    val loadedAdapter: BaseAdvertiserAdapter?
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "if()", arrayOf<Class<*>>(), BaseAdvertiserAdapter::class.java)
            if (proxy.isSupported) {
                return proxy.result as BaseAdvertiserAdapter?
            }
            // Scans in list order and returns the first adapter whose createBanner() is non-null,
            // so an earlier adapter is chosen over a later one even if the later one finished
            // loading first.
            val anAdapterList = adapterList
            for (value in anAdapterList) {
                if (value.createBanner() != null) {
                    return value
                }
            }
            // 没有加载好的广告，开始加载
            startLoading()
            return null
        }

    /**
     * 加载当前索引位置的广告
     */
    private fun loadAdByIndex() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "for()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // A -1 index, meaning idle, becomes 0, so a fresh chain always starts at the first
        // adapter; onAdFailedToLoad increments the index before it calls here.
        if (loadingIndex < 0) {
            loadingIndex = 0
        }
        // 已超出广告列表范围
        if (loadingIndex >= adapterList.size) {
            // Example: with two adapters, failures at indexes 0 and 1 raise the index to 2, which
            // is not below the size of 2, so the chain ends and the index resets to -1 without an
            // ad.
            BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u52A0\u8F7D\u8D8A\u754C\uFF0C\u4F4D\u7F6E:" + loadingIndex)
            finishLoad()
            return
        }
        val adapter = adapterList[loadingIndex]
        // 已存在加载好的广告
        if (adapter.createBanner() != null) {
            // An adapter that already holds an ad ends the chain without sending a new request.
            BBLogUtil.baAd("BannerManager:\u5B58\u5728\u52A0\u8F7D\u597D\u5E7F\u544A\uFF0C\u4F4D\u7F6E:" + loadingIndex)
            finishLoad()
            return
        }
        // 正式开始加载广告
        BBLogUtil.baAd("BannerManager:\u5355\u4E2A\u5E7F\u544A\u5F00\u59CB\u52A0\u8F7D\uFF0C\u4F4D\u7F6E:" + loadingIndex)
        // Each read of loadAdCallback builds a new listener object, so this adapter gets one that
        // captures the current loadGeneration; startLoad itself runs later as a task posted
        // through UIUtil.postTaskSafely.
        adapter.loadAd(loadAdCallback)
        UIUtil.postTaskSafely { adapter.startLoad() }
    }

    /**
     * 加载完成，广告管理器复位
     */
    private fun finishLoad() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "new()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        BBLogUtil.baAd("BannerManager:\u5E7F\u544A\u52A0\u8F7D\u7ED3\u675F")
        // -1 is the idle marker that startLoading checks; the index returns to it after a success,
        // after finding an already-loaded adapter and when the list is used up.
        loadingIndex = -1
    }

    /**
     * 公用的广告加载回调
     */
    private val loadAdCallback: BBAdListener
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "do()", arrayOf<Class<*>>(), BBAdListener::class.java)
            // A new listener object is created on every read, and its generation field captures
            // loadGeneration at that moment; only onAdFailedToLoad compares it, so a success from
            // an older list still resets loadingIndex.
            return if (proxy.isSupported) proxy.result as BBAdListener else object : BBAdListener {

                // This field shadows BannerHelper's own changeQuickRedirect, so the callback
                // methods below pass the listener's field to PatchProxy.
                var changeQuickRedirect: ChangeQuickRedirect? = null
                val generation = loadGeneration
                override fun onAdRequest(name: String?, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "onAdRequest(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager(" + name + "):onAdRequest " + msg)
                    //埋点请求
                    AnalyticsUtil.recordRequest(name, msg)
                    // listener is the one from the latest createBanner call and is null before the
                    // first call, in which case forwarding is skipped.
                    listener?.onAdRequest(name, msg)
                }

                override fun onAdLoaded(name: String?, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "onAdLoaded(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager($name):onAdLoaded $msg")
                    listener?.onAdLoaded(name, msg)
                    //埋点成功
                    AnalyticsUtil.recordResult(name, msg)
                    // The chain ends before the refresh so that a later startLoading can run; the
                    // posted task reads banner again when it runs, so a banner cleared by
                    // onAdClose in the meantime is skipped.
                    finishLoad()
                    if (banner != null) {
                        UIUtil.postTaskSafely { banner?.refreshAd() }
                    }
                }

                override fun onAdFailedToLoad(name: String?, unitId: String, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, unitId, msg), this, changeQuickRedirect, false, "onAdFailedToLoad(String,String,String)", arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager($name):onAdFailedToLoad $msg")
                    listener?.onAdFailedToLoad(name, unitId, msg)
                    //埋点失败
                    AnalyticsUtil.recordFailed(name, unitId, msg)
                    // 加载失败，切换下一个广告位置
                    if (generation != loadGeneration) {
                        // A failure reported to a listener built before the last buildAdapterList
                        // stops here, so it cannot advance the index of the new list; the listener
                        // forwarding and analytics above still happen.
                        return
                    }
                    // Moves on to the next adapter; loadAdByIndex ends the chain once the index
                    // reaches the list size.
                    loadingIndex++
                    loadAdByIndex()
                }

                override fun onAdClose(name: String?, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "onAdClose(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager($name):onAdClose $msg")
                    listener?.onAdClose(name, msg)
                    // Drops the waiting banner so that a later onAdLoaded does not refresh one
                    // that was closed.
                    banner = null
                }

                override fun onAdClicked(name: String?, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "onAdClicked(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager($name):onAdClicked $msg")
                    listener?.onAdClicked(name, msg)
                    //埋点点击
                    AnalyticsUtil.recordClick(name, msg)
                }

                override fun onAdExplore(name: String?, msg: String?, adFormat: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(name, msg, adFormat), this, changeQuickRedirect, false, "onAdExplore(String,String,String)", arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    BBLogUtil.baAd("BannerManager($name):onAdExplore $msg")
                    // After forwarding, each impression is recorded twice: once as a general
                    // impression and once under the banner event, with a label chosen by adFormat.
                    listener?.onAdExplore(name, msg, adFormat)
                    // 埋点展示
                    AnalyticsUtil.recordExplore(name, msg)
                    // 按广告类型埋点展示
                    AnalyticsUtil.recordBanner(name, msg, adFormat)
                }
            }
        }

    /**
     * 构建广告适配器列表
     *
     * @param list 广告配置数据
     */
    private fun buildAdapterList(list: List<AdConfigItemBean>) {
        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, "do(List)", arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        // 初始化广告适配器
        adapterList.clear()
        // Raising the generation invalidates pending failures from the old list, and resetting
        // loadingIndex lets startLoading begin a new chain even if one was running.
        loadGeneration++
        loadingIndex = -1
        for (configItem in list) {
            val createProxy = createProxy(configItem)
            // A config is kept only when createProxy returns a non-null, available proxy and
            // createAdapter maps that proxy to an adapter; the rest are skipped, so adapterList
            // keeps the input order but can be shorter than list.
            if (!(createProxy == null || !createProxy.isAvailable)) {
                val createAdapter = createAdapter(createProxy)
                if (createAdapter != null) {
                    adapterList.add(createAdapter)
                }
            }
        }
    }

    /**
     * 根据配置信息创建广告代理对象
     */
    private fun createProxy(creator: AdConfigItemBean): BaseAdvertiserProxy? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(creator), this, changeQuickRedirect, false, "do(AdConfigItemBean)", arrayOf<Class<*>>(AdConfigItemBean::class.java), BaseAdvertiserProxy::class.java)
        // Only advertiserType "8" yields a proxy; any other type logs its value and returns null,
        // which buildAdapterList then skips.
        return if (proxy.isSupported) proxy.result as BaseAdvertiserProxy? else when (creator.advertiserType) {
            // Admob
            "8" -> {
                AdmobProxy(creator)
            }
            else -> {
                BBLogUtil.baAd("BannerManager \u5E7F\u544A\u7C7B\u578B\u4E0D\u652F\u6301:" + creator.advertiserType)
                null
            }
        }
    }

    /**
     * 创建广告适配对象
     */
    private fun createAdapter(proxy: BaseAdvertiserProxy): BaseAdvertiserAdapter? {
        val proxy1 = PatchProxy.proxy(arrayOf<Any>(proxy), this, changeQuickRedirect, false, "do(BaseAdvertiserProxy)", arrayOf<Class<*>>(BaseAdvertiserProxy::class.java), BaseAdvertiserAdapter::class.java)
        // Switches on the same advertiserType as createProxy, read back from the proxy's config
        // item, so the adapter always matches the proxy that was built.
        return if (proxy1.isSupported) proxy1.result as BaseAdvertiserAdapter? else when (proxy.getAdConfigItem().advertiserType) {
            // Admob
            "8" -> {
                AdmobAdapter(proxy)
            }
            else -> null
        }
    }

    /**
     * Passed to every PatchProxy.proxy call in BannerHelper itself, but not to the callbacks of
     * the shared listener, which use their own field.
     */
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val TAG = "BannerManager"

    /**
     * 广告适配器集合
     */
    private val adapterList = ArrayList<BaseAdvertiserAdapter>()
    /**
     * 当前加载的广告位置
     */
    private var loadingIndex = -1
    /**
     * 广告适配器列表的构建次数
     */
    private var loadGeneration = 0
    /**
     * 等待广告加载的 Banner
     */
    private var banner: InternationalBanner? = null
    /**
     * 当前 Banner 的回调监听器
     */
    private var listener: BBAdListener? = null
}
