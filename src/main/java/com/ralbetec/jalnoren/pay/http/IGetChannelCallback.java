/*
 * Receives the result of fetching pay channels: the map on success, otherwise a failure message.
 */
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;

import java.util.Map;

/** 可用的支付渠道：支付方式 -> 显示名，按服务端的顺序 */
public interface IGetChannelCallback {
    void onSuccess(Map<PayType, String> channels);

    void onFail(String msg);
}
