/*
 * Gson model of the shared account record that DSUtil reads and writes.
 */
package com.ralbetec.android.information_sharing.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 各应用共享的帐号信息
 */
public class InformationShareBean {
    /**
     * Stored under the JSON key "AccountID". signType and sign use their field names as keys.
     */
    @SerializedName("AccountID")
    private String accountID;
    private String signType;
    private String sign;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
