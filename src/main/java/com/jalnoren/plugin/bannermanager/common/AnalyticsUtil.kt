/*
 * Sends ad lifecycle events to AiolosAnalytics, with one fixed event ID for each kind of event and
 * a label and value built as name + "_" + msg. Each method first asks PatchProxy whether a
 * replacement is supported and, if it is, returns without recording anything. BannerHelper's
 * shared load callback calls these methods as requests, loads, failures, clicks and impressions
 * arrive.
 */
package com.jalnoren.plugin.bannermanager.common

import com.jalnoren.analytics.AiolosAnalytics
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object AnalyticsUtil {

    fun recordExplore(name: String?, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "do(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null name or msg still produces a value, because Kotlin string concatenation writes
        // null as the text "null"; for example, name "a" with msg null gives the value "a_null".
        AiolosAnalytics.get().recordEvent(exploreEventId, name, name + "_" + msg)
    }

    fun recordClick(name: String?, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "for(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        AiolosAnalytics.get().recordEvent(clickEventId, name, name + "_" + msg)
    }

    fun recordResult(name: String?, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "if(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Here the label is a fixed string rather than name, and recordFailed writes to the same
        // result event ID with a different fixed label, so that event tells successes from
        // failures by its label.
        AiolosAnalytics.get().recordEvent(resultEventId, "\u6210\u529f", name + "_" + msg)
    }

    fun recordRequest(name: String?, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, msg), this, changeQuickRedirect, false, "new(String,String)", arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        AiolosAnalytics.get().recordEvent(requestEventId, name, name + "_" + msg)
    }

    fun recordBanner(name: String?, msg: String?, adFormat: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, msg, adFormat), this, changeQuickRedirect, false, "do(String,String,String)", arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // adFormat "5" selects one fixed label, and every other value, null included, selects the
        // other; the event ID and the value are the same in both branches.
        if ("5" == adFormat) {
            AiolosAnalytics.get().recordEvent(bannerEventId, "\u539f\u751f\u5e7f\u544a", name + "_" + msg)
        } else {
            AiolosAnalytics.get().recordEvent(bannerEventId, "Banner\u5e7f\u544a", name + "_" + msg)
        }
    }

    fun recordFailed(name: String?, unitId: String, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, unitId, msg), this, changeQuickRedirect, false, "if(String,String,String)", arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Records two events: one on the shared result event keyed by name and unitId, and a
        // detail event whose label is that same key and whose value is msg; msg.toString() gives
        // "null" when msg is null.
        AiolosAnalytics.get().recordEvent(resultEventId, "\u5931\u8d25", name + "_" + unitId)
        AiolosAnalytics.get().recordEvent(failedDetailEventId, name + "_" + unitId, msg.toString())
    }


    /**
     * Passed to every PatchProxy.proxy call in this object; a method body runs only when that call
     * reports isSupported as false.
     */
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * These are fixed event IDs; recordResult and recordFailed both use resultEventId.
     */
    private val exploreEventId = "51a4b0b9-e21a-404b-91f8-de880fd2e663"
    private val clickEventId = "2c8ef223-e018-4be3-b40f-36d61832f6f5"
    private val resultEventId = "31e4d726-5116-4e10-9745-540bc69999ca"
    private val requestEventId = "85892135-a2b6-48da-a01b-af59cf313ef4"
    private val bannerEventId = "S8C9CE113_4403_4E67_9585_6DA4AB0C3B2B"
    private val failedDetailEventId = "KFBF88C24_F0F6_0309_A6AC_609D53E0C0D0"
}
