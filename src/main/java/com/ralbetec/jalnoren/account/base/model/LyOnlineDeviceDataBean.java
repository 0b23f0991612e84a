/*
 * Identifier and device name of one online device; both read as null until filled.
 */
package com.ralbetec.jalnoren.account.base.model;

/**
 * 乐园账号在线设备
 */
public class LyOnlineDeviceDataBean {
    private String ident;
    private String device_name;

    public String getIdent() {
        return ident;
    }

    public String getDevice_name() {
        return device_name;
    }
}
