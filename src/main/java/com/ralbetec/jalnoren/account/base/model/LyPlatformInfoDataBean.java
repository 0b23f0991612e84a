/*
 * Platform id and payment list of the Ly channel, exposed only through getters.
 */
package com.ralbetec.jalnoren.account.base.model;

import java.util.List;

public class LyPlatformInfoDataBean {
    private String platform_id;
    private List<String> payment;

    public String getPlatform_id() {
        return platform_id;
    }

    public List<String> getPayment() {
        return payment;
    }
}
