/*
 * Contract for a banner ad: only getAdView is required, and the lifecycle hooks default to no-ops.
 */
package com.jalnoren.plugin.bannermanager.base

import android.view.View

interface BaseAdvertiserBanner {
    /**
     * 显示banner
     */
    fun getAdView(): View

    /**
     * 页面可见
     */
    fun onResume() {}

    /**
     * 页面不可见
     */
    fun onPause() {}

    /**
     * 使用完毕
     */
    fun onDestroy() {}
}
