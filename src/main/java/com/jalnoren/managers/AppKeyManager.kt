package com.jalnoren.managers

import com.jalnoren.app.App

/** The app's keys for outside SDKs; each falls back to the manifest meta-data. */
class AppKeyManager {
    /** The WeChat app id set at run time ("" until set; then meta-data A31 holds it). */
    @JvmField
    var mWxAppid = ""

    companion object {
        private val instance = AppKeyManager()

        @JvmStatic
        fun get() = instance

        /** value, or the meta-data metaKey when value is empty. */
        @JvmStatic
        fun getValueWithMetadate(value: String?, metaKey: String): String =
            if (!value.isNullOrEmpty()) value else App.getMetaData().get(metaKey)?.toString() ?: ""
    }
}
