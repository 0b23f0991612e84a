package com.jalnoren.utils

/**
 * The parent center's settings (sleep and wake times, reminders), kept in the key chain.
 */
object PCKeyChainUtils {

    fun getValues(key: String, def: String = ""): String = KeyChainUtil.get().getKeyChain(key, def) ?: def

    fun setKeyData(key: String, value: String) {
        KeyChainUtil.get().setKeyChain(key, value)
    }
}
