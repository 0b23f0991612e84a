/*
 * Read-only Ly login response holding the code and message, the user, the account's online devices
 * and the pay status of each good. It has only getters, and a field that was never filled reads as
 * null.
 */
package com.ralbetec.jalnoren.account.base.model;

import java.util.List;

/**
 * 乐园登录返回
 */
public class LyLoginInfoDataBean {
    private String code;
    private String msg;
    private LyUserInfoBean userinfo;
    private List<LyOnlineDeviceDataBean> devicelist;
    private List<LyPayStatusBean> pay_list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LyUserInfoBean getUserinfo() {
        return userinfo;
    }

    public List<LyOnlineDeviceDataBean> getDevicelist() {
        return devicelist;
    }

    public List<LyPayStatusBean> getPay_list() {
        return pay_list;
    }
}
