/*
 * Receives restored product ids on success, or a failure message.
 */
package com.ralbetec.jalnoren.pay.http;

import java.util.List;

/** 恢复购买：已支付的商品id */
public interface IRestorePurchaseCallback {
    void onSuccess(List<String> productIds);

    void onFail(String msg);
}
