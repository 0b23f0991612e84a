/*
 * A co-operation payment-method plugin with one purchase call.
 */
package com.jalnoren.plugins.interfaces;

/** 联运的一种支付方式（微信、支付宝）插件 */
public interface ILyPay {
    void purchase(String goodsId, String goodIdent, String uin, String payMethod, String dis);
}
