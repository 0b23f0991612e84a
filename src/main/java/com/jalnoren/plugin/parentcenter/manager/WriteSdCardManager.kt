/*
 * Sets whether writing to the SD card is allowed by updating the shared AppConstants flag, then
 * the account control, and then updating the user.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.common.AppConstants
import com.ralbetec.jalnoren.account.base.Account

object WriteSdCardManager {

    /**
     * 当前是否允许写入SD
     */
    fun setWriteSdCard(isOpen: Boolean) {
        AppConstants.writeSdCard = isOpen
        Account.getAccountControl().updateWriteSdCard(isOpen)
        Account.updateUser()
    }

}
