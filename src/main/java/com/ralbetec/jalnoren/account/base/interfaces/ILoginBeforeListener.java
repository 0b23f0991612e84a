/*
 * Called before a login with an ILoginInterruptListener through which the outcome is reported.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface ILoginBeforeListener {
    void isInterruptLogin(ILoginInterruptListener listener);
}
