package com.ralbetec.jalnoren.pay.http;

/** 下单所用的支付服务器：国内 CHARACTER，海外 WORLD */
public enum PayServer {
    CHARACTER, WORLD
}
