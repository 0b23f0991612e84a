/*
 * Immutable value for one purchase: pay type, product id, price and display name, stored exactly
 * as given. Price is text, not a number. CharacterServerHandler sends the product id, price and
 * name as form fields, with null sent as empty text; toString exists for log output.
 */
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;

/** 一次支付：支付方式与商品 */
public class PayBean {
    private final PayType payType;
    private final String productId;
    private final String price;
    private final String name;

    public PayBean(PayType payType, String productId, String price, String name) {
        this.payType = payType;
        this.productId = productId;
        this.price = price;
        this.name = name;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PayBean{" + payType + ", productId=" + productId + ", price=" + price + ", name=" + name + "}";
    }
}
