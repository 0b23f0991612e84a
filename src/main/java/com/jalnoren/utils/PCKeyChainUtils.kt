/*
 * Keeps string settings in the private preferences file "PCKeyChain". Each read or write fetches
 * that file again.
 */
package com.jalnoren.utils

import android.content.Context
import com.jalnoren.app.App

/**
 * 家长中心的设置（休息、提醒、生日等），键值存于 SharedPreferences
 */
object PCKeyChainUtils {
    private val sp
        get() = App.get().getSharedPreferences("PCKeyChain", Context.MODE_PRIVATE)

    @JvmOverloads
    fun getValues(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun setKeyData(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }
}
