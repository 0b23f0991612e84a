/*
 * Holds one immutable payment plan; PayManager.report reads its type to choose the result
 * callback.
 */
package com.jalnoren.bean;

import java.io.Serializable;

/**
 * 一个付费方案。type "0" 为 App 内支付（结果经 PayGameCallback），"1" 为联运（经 LyPayGameCallback）
 */
public class PurchaseDataBean implements Serializable {
    public final String name;
    public final String id;
    public final String price;
    public final String tip;
    public final String type;
    public final String source;

    public PurchaseDataBean(String name, String id, String price, String tip, String type, String source) {
        this.name = name;
        this.id = id;
        this.price = price;
        this.tip = tip;
        this.type = type;
        this.source = source;
    }

    /**
     * Short form with no name or source. For example, (id, "6", "", "0") sets both name and source
     * to "".
     */
    public PurchaseDataBean(String id, String price, String tip, String type) {
        this("", id, price, tip, type, "");
    }
}
