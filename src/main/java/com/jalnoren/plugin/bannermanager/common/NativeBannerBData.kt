/*
 * Holds the load state, the response and the display data for one native ad slot built from an
 * AdConfigItemBean. Callers move a small state machine through the start and mark methods, while
 * loadResponse stores a NativeAdResponse, marks the slot loaded and turns the response into a
 * MaterialInfoBean. positionKey is fixed at construction and joins a short platform name, derived
 * from advertiserType, with positionStr.
 */
package com.jalnoren.plugin.bannermanager.common

import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessAdUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NativeBannerBData(val adConfigItemBean: AdConfigItemBean, positionStr: String) {

    /**
     * state holds one of these values and starts at 0, which is STATE_IDLE; isLoaded and isLoading
     * test only for LOADED and LOADING, while READY and CLOSED are set here but never tested by
     * this class.
     */
    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_READY = 2
        private const val STATE_LOADED = 3
        private const val STATE_CLOSED = 4

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val positionKey: String
    /**
     * The field is public and mutable, so callers can also set it directly instead of going
     * through the mark methods.
     */
    var state = 0
    var response: NativeAdResponse? = null
    var materialInfo: MaterialInfoBean? = null

    fun startLoading() {
        state = STATE_LOADING
    }

    fun markClosed() {
        state = STATE_CLOSED
    }

    fun markReady() {
        state = STATE_READY
    }

    fun isLoaded(): Boolean {
        return state == STATE_LOADED
    }

    fun isLoading(): Boolean {
        return state == STATE_LOADING
    }

    fun loadResponse(response: NativeAdResponse) {
        if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, "if(NativeAdResponse)", arrayOf<Class<*>>(NativeAdResponse::class.java), Void.TYPE).isSupported) {
            return
        }
        this.response = response
        state = STATE_LOADED
        // materialInfo is rebuilt from each new response and replaces any earlier value, and state
        // becomes LOADED whatever it was before.
        materialInfo = createMaterialInfo(response)
    }

    /**
     * 转换厂商名称
     */
    private fun toPlatformName(str: String): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(str), this, changeQuickRedirect, false, "do(String)", arrayOf<Class<*>>(String::class.java), String::class.java)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // The hash is only a first filter, and each branch still compares the text, so only the
        // exact strings "2", "13", "15", "24" and "32" map to names; everything else, including a
        // string whose hash happens to match, returns "Other".
        val hashCode: Int = str.hashCode()

        if (hashCode != 50) {
            if (hashCode != 1570) {
                if (hashCode != 1572) {
                    if (hashCode != 1602) {
                        if (hashCode == 1631 && str == "32") {
                            return "KS"
                        }
                    } else if (str == "24") {
                        return "Topon"
                    }
                } else if (str == "15") {
                    return "TT"
                }
            } else if (str == "13") {
                return "GDT"
            }
        } else if (str == "2") {
            return "Baidu"
        }
        return "Other"
    }

    /**
     * 创建广告素材信息封装
     */
    private fun createMaterialInfo(response: NativeAdResponse?): MaterialInfoBean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, "do(NativeAdResponse)", arrayOf<Class<*>>(NativeAdResponse::class.java), MaterialInfoBean::class.java)
        if (proxy.isSupported) {
            return proxy.result as MaterialInfoBean
        }
        BBLogUtil.d("initMaterialInfo")
        // The text fields come straight from the response, the advertiser label comes from
        // BusinessAdUtil applied to adType, and the last argument is a fixed "17"; a null response
        // would leave every response-derived field null.
        return MaterialInfoBean(
            response?.title, response?.desc, response?.iconUrl, response?.imageUrl,
            BusinessAdUtil.getCnStrWithAdvertiser(response?.adType), response?.appId, response?.unitId, "17"
        )

    }

    /**
     * Runs after the property initializers above it, so positionKey is set before construction
     * returns; for example, advertiserType "15" with positionStr "home" gives "TT_home".
     */
    init {
        this.positionKey = toPlatformName(adConfigItemBean.advertiserType) + "_" + positionStr
    }
}
