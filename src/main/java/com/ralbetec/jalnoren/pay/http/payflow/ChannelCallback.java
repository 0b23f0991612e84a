/*
 * Wraps a channel callback: each result is forwarded to it first, then recorded through the
 * config's AnalyticsCallback. A null callback, config or analytics sink just skips that step. A
 * success records the pay types as the key set's text, in the map's iteration order; a failure
 * records "fail", with the message as the third argument.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.PayHttpConfig;

import java.util.Map;

/** 转发渠道列表，并统计拉取结果 */
public class ChannelCallback implements IGetChannelCallback {
    private final IGetChannelCallback callback;
    private final PayHttpConfig config;

    public ChannelCallback(IGetChannelCallback callback, PayHttpConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onSuccess(Map<PayType, String> channels) {
        if (callback != null) {
            callback.onSuccess(channels);
        }
        if (config != null && config.getAnalyticsCallback() != null) {
            config.getAnalyticsCallback().recordEvent("", channels.keySet().toString());
        }
    }

    @Override
    public void onFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
        if (config != null && config.getAnalyticsCallback() != null) {
            config.getAnalyticsCallback().recordEvent("", "fail", msg);
        }
    }
}
