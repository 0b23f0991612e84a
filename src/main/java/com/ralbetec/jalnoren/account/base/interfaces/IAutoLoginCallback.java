package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;

public interface IAutoLoginCallback {
    void loginSuccess(LoginInfoBean loginInfo);

    /** stopLogin: the server refused the token for good, so no other login is offered. */
    void loginError(boolean stopLogin, String msg);
}
