/*
 * Keeps account strings in an in-memory map mirrored to one encrypted JSON file. initData loads
 * the whole file, readData answers only from the map, and each writeData rewrites the file.
 */
package com.ralbetec.jalnoren.account.core.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.interfaces.IStorage
import com.ralbetec.jalnoren.account.core.utils.MD5
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 加密存储：app.filesDir/com.ralbetec.jalnoren/keyChain/cry，密钥由包名得出
 */
class CryStorage : IStorage {
    private var data: MutableMap<String, String> = mutableMapOf()

    private fun file() = File(AccountHelper.app!!.filesDir, "com.ralbetec.jalnoren/keyChain/cry")

    private fun cipher(mode: Int): Cipher {
        // The first 16 hex characters of the digest become 16 key bytes, which selects AES-128.
        val key = MD5.md5(AccountHelper.app!!.packageName).substring(0, 16).toByteArray()
        return Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES")) }
    }

    override fun initData() {
        // A missing, undecryptable or unparsable file leaves an empty map instead of failing.
        data = try {
            val json = String(cipher(Cipher.DECRYPT_MODE).doFinal(file().readBytes()))
            Gson().fromJson(json, object : TypeToken<MutableMap<String, String>>() {}.type)
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    override fun readData(key: String): String? = data[key]

    override fun isEnable(): Boolean = AccountHelper.app != null

    override fun writeData(key: String, value: String) {
        // The map is updated before the file, so if writing fails the value lasts only until the
        // next initData.
        data[key] = value
        try {
            FileManager.createFileToSdcardDir(file().path)
                .writeBytes(cipher(Cipher.ENCRYPT_MODE).doFinal(Gson().toJson(data).toByteArray()))
        } catch (e: Exception) {
        }
    }
}
