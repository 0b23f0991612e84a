/*
 * Another third-party login option with the same isEnable and startLogin pair.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public interface IThirdLoginXiaoMiControl {
    void startLogin(IThirdLoginCallback callback);

    boolean isEnable();
}
