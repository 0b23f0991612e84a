/*
 * Holds the fixed Baidu ad slot identifiers as compile-time string constants; the native
 * interstitial screen passes one of them with each callback it sends.
 */
package com.jalnoren.plugin.bdad

class BaiduMobAdsConstant {
    companion object {
        const val interstitialNativeId = "Baidu_Interstitial_Native"

        const val splashNativeId = "Baidu_Splash_Native"

        const val exitAppNativeId = "Baidu_ExitApp_Native"

        const val bannerNativeId = "Baidu_Banner_Native"

        const val splashBasisId = "Baidu_Splash_Basis"

        const val bannerBasisId = "Baidu_Banner_Basis"

        const val videopatchNativeId = "Baidu_Videopatch_Native"
    }
}
