/*
 * Builds the recommended-games endpoint by appending a fixed path to the manager base URL.
 */
package com.jalnoren.plugin.rest.util

object UrlUtil {

    /***
     * 获取推荐游戏接口地址
     */
    fun getRecommendUrl(): String {
        return com.jalnoren.utils.UrlUtil.getURL4JalnorenManager() + "/v4/rest_recommend"
    }

}
