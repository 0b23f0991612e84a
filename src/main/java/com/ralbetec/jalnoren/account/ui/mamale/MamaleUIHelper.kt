/*
 * Registers the AccountMamaleControl singleton with Account through setMamaleControl.
 */
package com.ralbetec.jalnoren.account.ui.mamale

import com.ralbetec.jalnoren.account.base.Account

object MamaleUIHelper {

    fun init(){
        Account.setMamaleControl(AccountMamaleControl)
    }

}
