package com.ralbetec.jalnoren.pay;

/** 支付 SDK 的结果，result 为 PayResult */
public interface IOnPaymentListener {
    void onResult(Object result);
}
