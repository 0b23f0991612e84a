/*
 * Outcome of a user check: refreshed login info on success, or else an error code and message.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;

public interface ICheckUserCallback {
    void onSuccess(LoginInfoBean loginInfoBean);

    /** code 1: the login has expired. */
    void onError(int code, String msg);
}
