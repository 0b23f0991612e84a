package com.ralbetec.jalnoren.pay.internal;

/** 某个支付 SDK 在客户端需要的参数，原样交给该 SDK */
public abstract class AbstractPayParams {
}
