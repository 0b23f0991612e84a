/*
 * Builds server URLs. The base and update hosts are each chosen once, on first access, from App's
 * debug flag and then stay fixed for the process. formatUrl puts baseUrl in front of a
 * String.format result. appendVersionParams adds version and mask query parameters only to URLs
 * that isTopicUrl recognizes.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.StringUtil

object UrlUtil {

    private val baseUrlLazy = lazy{
        if (App.get().debug) "https://pay.beta.kids-app.example/V2/" else "https://pay.kidsapp.example/V2/"
    }

    val baseUrl: String by baseUrlLazy

    private val baseUpdateUrlLazy = lazy{
        if (App.get().debug) "https://app-zh.beta.kids-app.example/v4/" else "https://app-zh.kidsapp.example/v4/"
    }

    val baseUpdateUrl: String by baseUpdateUrlLazy

    /**
     * 获取完整url链接
     */
    fun formatUrl(format: String, vararg args: Any?): String {
        // For example, formatUrl("order/%s", 12) gives baseUrl followed by order/12.
        return "$baseUrl${String.format(format, *args)}"
    }

    /**
     * IsTopic
     * 是否topic链接
     *
     * @param url String
     * @return Boolean
     */
    fun isTopicUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)){
            return false
        }
        // Debug builds accept topic links on both hosts, while release builds accept only the
        // release host.
        return if (App.get().debug){
            url.contains("kids-app.example/topic/") || url.contains("kidsapp.example/topic/")
        }else {
            url.contains("kidsapp.example/topic/")
        }
    }

    /**
     * Append Version Mask
     *
     * @param url String
     * @return String
     */
    fun appendVersionParams(url: String): String {
        var url = url
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        if (isTopicUrl(url)) {

            val version = App.get().versionCode
            val versionAndMask = "version=$version&mask=${BusinessMarketUtil.getBoxMask()}"
            // A URL that already has a query gets & as the separator, and a bare URL gets ?.
            if (StringUtil.isAlreadyAddQuestionMark(url)) {
                url += "&$versionAndMask"
            } else {
                url += "?$versionAndMask"
            }
        }
        return url
    }
}
