/*
 * Starts a one-key login or bind; both report through IThirdLoginShanYanCallback.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface IThirdLoginShanYanControl {
    void startLogin(IThirdLoginShanYanCallback callback);

    void startBind(IThirdLoginShanYanCallback callback);
}
