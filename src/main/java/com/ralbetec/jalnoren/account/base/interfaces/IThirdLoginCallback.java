/*
 * Result of a third-party login: ThirdLoginDataBean on success, a message on failure, or
 * cancellation.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean;

public interface IThirdLoginCallback {
    void onSuccess(ThirdLoginDataBean bean);

    void onFail(String msg);

    void onCancel();
}
