/*
 * User-center entry; isPassword gives false for a null flag or any value other than "1".
 */
package com.ralbetec.jalnoren.account.base.model;

/**
 * 用户中心（ucenter[0]）
 */
public class UcenterBean {
    //已设置密码 1是
    public String is_password;

    public boolean isPassword() {
        return "1".equals(is_password);
    }
}
