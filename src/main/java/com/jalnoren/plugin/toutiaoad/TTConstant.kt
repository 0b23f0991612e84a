/*
 * Holds compile-time string keys for splash and banner ad variants, reachable through the
 * companion object without an instance.
 */
package com.jalnoren.plugin.toutiaoad

/**
 * 配置管理
 */
class TTConstant {
    companion object {
        //基础
        const val splashBasis = "TT_Splash_Basis"

        const val bannerNative = "TT_Banner_Native"

        const val splashNative = "TT_Splash_Native"

        const val bannerNativeExpress = "TT_Banner_NativeExpress"
    }

}
