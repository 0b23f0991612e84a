/*
 * Pay status of one good, matched by good_ident; the public fields also have getters.
 */
package com.ralbetec.jalnoren.account.base.model;

public class LyPayStatusBean {
    public String good_ident;
    //1已支付
    public String status;

    public String getGood_ident() {
        return good_ident;
    }

    public String getStatus() {
        return status;
    }
}
