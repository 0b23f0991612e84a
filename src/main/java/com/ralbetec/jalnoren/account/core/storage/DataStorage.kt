/*
 * Fans reads and writes out over a fixed set of IStorage back ends, skipping any whose isEnable
 * returns false. Writes go to every enabled back end. A read returns the first non-empty value
 * found, so the order of registration in init decides which back end wins.
 */
package com.ralbetec.jalnoren.account.core.storage

import android.text.TextUtils

import com.ralbetec.jalnoren.account.core.interfaces.IStorage

object DataStorage {
    private val storages: MutableMap<String, IStorage> = mutableMapOf()

    const val ACCOUNT_USERINFO_KEY = "0001"

    const val ACCOUNT_BABYINFO_KEY = "0002"

    const val ACCOUNT_UCENTER_KEY = "0003"

    const val ACCOUNT_BINDINFO_KEY = "0004"

    const val ACCOUNT_INAPPORDER_KEY = "0005"

    const val ACCOUNT_UPDATE_USERINFO_KEY = "0006"

    /**
     * mutableMapOf keeps insertion order, so reads consult the back ends in the order they are
     * added here.
     */
    init {
        storages[Base64Storage.TAG] = Base64Storage()
        storages["CryStorage"] = CryStorage()
        storages[SelfStorage.TAG] = SelfStorage()
        storages["ContentProviderStorage"] = ContentProviderStorage()
    }

    fun initData() {
        storages.forEach {
            if (it.value.isEnable()) {
                it.value.initData()
            }
        }
    }

    fun readData(key: String): String? {
        return readData(key, "")
    }

    fun readData(key: String, defaultValue: String?): String? {
        storages.forEach { storage ->
            if (storage.value.isEnable()) {
                val value = storage.value.readData(key)
                // A null or empty value from one back end counts as a miss and the search moves on
                // to the next; if all of them miss, defaultValue is returned.
                if (!TextUtils.isEmpty(value)) {
                    return value
                }
            }
        }
        return defaultValue
    }

    fun writeData(key: String?, value: String?) {
        storages.forEach {
            if (it.value.isEnable()) {
                it.value.writeData(key, value)
            }
        }
    }
}
