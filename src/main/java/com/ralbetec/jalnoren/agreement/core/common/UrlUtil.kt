/*
 * Builds endpoint URLs from hosts chosen by GlobalConfig's debug flag and, for protocol updates,
 * also by its group type.
 */
package com.ralbetec.jalnoren.agreement.core.common

object UrlUtil {
    private fun getBaseUrl(): String {
        return if (GlobalConfig.isDebugApp()) "https://poly-api.beta.stage-host.example/" else "https://api.api-host.example/"
    }

    private fun getAppZhUrl(): String {
        // Group type 0 picks one pair of debug and release hosts, and any other value picks the
        // other pair.
        return if (GlobalConfig.getGroupType() == 0) {
            if (GlobalConfig.isDebugApp()) "https://app-zh.beta.api-host.example/" else "https://app-zh.api-host.example/"
        } else {
            if (GlobalConfig.isDebugApp()) "https://app-zh.beta.stage-host.example/" else "https://app-zh.main-host.example/"
        }
    }

    fun getAgreementUrl(): String = "${getBaseUrl()}agreement"

    fun getProtocolUpdateUrl(): String = "${getAppZhUrl()}v4/get_protocol_update"
}
