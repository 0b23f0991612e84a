/*
 * Account storage routed through a ContentProvider's call method. ContentProviderStorage sends
 * reads and writes to the app's own ".account.storage" authority, and AccountStorageProvider
 * answers them from a private SharedPreferences file.
 */
package com.ralbetec.jalnoren.account.core.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.interfaces.IStorage

/**
 * 通过 ContentProvider（<包名>.account.storage）读写账号数据
 */
class ContentProviderStorage : IStorage {

    private fun uri() = Uri.parse("content://${AccountHelper.app!!.packageName}.account.storage")

    /**
     * The key travels as call's arg and the value travels in extras under "value". Any exception
     * yields null, so a failed read returns null and a failed write is dropped.
     */
    private fun call(method: String, key: String, value: String?): Bundle? = try {
        AccountHelper.app!!.contentResolver.call(uri(), method, key, Bundle().apply { putString("value", value) })
    } catch (e: Exception) {
        null
    }

    override fun initData() {
    }

    override fun readData(key: String): String? = call("read", key, null)?.getString("value")

    override fun isEnable(): Boolean {
        val app = AccountHelper.app ?: return false
        // False when there is no app or when no provider is registered for the authority.
        return app.packageManager.resolveContentProvider("${app.packageName}.account.storage", 0) != null
    }

    override fun writeData(key: String, value: String) {
        call("write", key, value)
    }
}

/**
 * 提供账号数据的 ContentProvider，数据存于其 SharedPreferences
 */
class AccountStorageProvider : ContentProvider() {
    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val sp = context!!.getSharedPreferences("account_provider", Context.MODE_PRIVATE)
        // Only "write" stores; any method then replies with the stored value. For example, a write
        // of ("token", "abc") replies "abc" at once, because apply updates memory before it writes
        // to disk.
        if (method == "write") sp.edit().putString(arg, extras?.getString("value")).apply()
        return Bundle().apply { putString("value", sp.getString(arg, null)) }
    }

    /**
     * Only call serves data; query, insert and the other table methods return null or 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
