/*
 * Holds what a pay handler needs: which server, the account id sent with every request, and an
 * optional analytics sink. The three constructor values are final. payParams is a mutable map that
 * starts empty and is handed out directly, so callers fill it through getPayParams, and
 * CharacterServerHandler returns that same map. ChannelCallback reads the analytics callback and
 * skips its events when the callback is null.
 */
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.internal.AbstractPayParams;

import java.util.HashMap;
import java.util.Map;

/** 支付配置：服务器、帐号与统计 */
public class PayHttpConfig {
    public interface AnalyticsCallback {
        void recordEvent(String eventId, String value);

        void recordEvent(String eventId, String value, String json);
    }

    private final PayServer payServer;
    private final String accountId;
    private final AnalyticsCallback analyticsCallback;
    private final Map<PayType, AbstractPayParams> payParams = new HashMap<>();

    public PayHttpConfig(PayServer payServer, String accountId, AnalyticsCallback analyticsCallback) {
        this.payServer = payServer;
        this.accountId = accountId;
        this.analyticsCallback = analyticsCallback;
    }

    public PayServer getPayServer() {
        return payServer;
    }

    public String getAccountId() {
        return accountId;
    }

    public AnalyticsCallback getAnalyticsCallback() {
        return analyticsCallback;
    }

    /** 各支付 SDK 在客户端的参数 */
    public Map<PayType, AbstractPayParams> getPayParams() {
        return payParams;
    }

    @Override
    public String toString() {
        return "PayHttpConfig{" + payServer + ", accountId=" + accountId + "}";
    }
}
