/*
 * Holds shared-preference key strings for the last-opened version and agreement update and info
 * state, plus the log tag.
 */
package com.ralbetec.jalnoren.agreement.core.common

object Const {

    class SP {
        companion object {
            const val lastOpenVersionCode = "LAST_OPEN_VERSION_CODE"
            const val updatePrivacy = "PROTOCOL_UPDATE_PRIVACY"
            const val updateUser = "PROTOCOL_UPDATE_USER"
            const val infoPrivacy = "PROTOCOL_INFO_PRIVACY"
            const val infoUser = "PROTOCOL_INFO_USER"
        }
    }

    const val TAG = "[agreement]"
}
