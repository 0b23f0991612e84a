/*
 * One third-party login option: isEnable tells whether it is available, and startLogin reports
 * through IThirdLoginCallback.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface IThirdLoginHuaweiControl {
    void startLogin(IThirdLoginCallback callback);

    boolean isEnable();
}
