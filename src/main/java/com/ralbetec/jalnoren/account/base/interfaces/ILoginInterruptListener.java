/*
 * Reports how an interrupted login ended: succeeded, recovered or closed.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface ILoginInterruptListener {
    void onLoginSucceed();

    void onLoginRecover();

    void onLoginClose();
}
