/*
 * Wraps one private SharedPreferences file in typed read and write helpers, and each call looks
 * the file up again from the given Context. Getters return the stored value or the caller's
 * default. The setters, putAll and removeKeys write synchronously with commit and return its
 * success flag. removeKey writes asynchronously with apply and returns nothing.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.content.Context
import android.content.SharedPreferences

object SpUtil {
    /**
     * Every helper reads and writes this one file name, so values stored here are seen only
     * through these helpers or another reader of the same name.
     */
    private var prefsFileName = "AgreementPrefsFile"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    }

    fun getFloat(context: Context, key: String, defValue: Float): Float {
        return getPrefs(context).getFloat(key, defValue)
    }

    fun getInt(context: Context, key: String, defValue: Int): Int {
        return getPrefs(context).getInt(key, defValue)
    }

    fun getLong(context: Context, key: String, defValue: Long): Long {
        return getPrefs(context).getLong(key, defValue)
    }

    fun getString(context: Context, key: String, defValue: String): String? {
        return getPrefs(context).getString(key, defValue)
    }

    fun hasKey(context: Context, key: String): Boolean {
        return getPrefs(context).contains(key)
    }

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPrefs(context).getBoolean(key, defValue)
    }

    /**
     * Stores every entry as a string in one editor, so the whole map is committed together. An
     * empty map skips the write and reports true.
     */
    fun putAll(context: Context, map: Map<String, String>): Boolean {
        if (map.isNotEmpty()) {
            val editor = getPrefs(context).edit()
            for ((key, value) in map) {
                editor.putString(key, value)
            }
            return editor.commit()
        }
        return true
    }

    /**
     * All given keys are removed in a single commit. With no keys it still commits an empty edit
     * and returns that result.
     */
    fun removeKeys(context: Context, vararg keys: String): Boolean {
        val editor = getPrefs(context).edit()
        for (key in keys) {
            editor.remove(key)
        }
        return editor.commit()
    }

    /**
     * Unlike removeKeys, this returns before the change reaches disk and gives no success flag.
     */
    fun removeKey(context: Context, key: String) {
        getPrefs(context).edit().remove(key).apply()
    }

    fun setFloat(context: Context, key: String, value: Float): Boolean {
        return getPrefs(context).edit().putFloat(key, value).commit()
    }

    fun setInt(context: Context, key: String, value: Int): Boolean {
        return getPrefs(context).edit().putInt(key, value).commit()
    }

    fun setLong(context: Context, key: String, value: Long): Boolean {
        return getPrefs(context).edit().putLong(key, value).commit()
    }

    fun setString(context: Context, key: String, value: String): Boolean {
        return getPrefs(context).edit().putString(key, value).commit()
    }

    fun setBoolean(context: Context, key: String, value: Boolean): Boolean {
        return getPrefs(context).edit().putBoolean(key, value).commit()
    }
}
