/*
 * Narrow UI contract that only starts a login from a configured ILogin.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface IAccountWorldUiControl {
    boolean startLogin(ILogin iLogin);
}
