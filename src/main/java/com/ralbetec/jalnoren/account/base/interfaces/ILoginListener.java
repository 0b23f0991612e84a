/*
 * Notifications for a login's start, success, cancellation and end.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface ILoginListener {
    void onLoginStart();

    void onLoginSuccess();

    void onLoginCancel();

    void onLoginEnd();
}
