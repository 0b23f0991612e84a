/*
 * Ly user with a phone; hasSetPassword is false for a null flag or any value other than "1".
 */
package com.ralbetec.jalnoren.account.base.model;

public class LyUserInfoBean {
    private String phone;
    //已设置密码 1是
    private String is_password;

    public String getPhone() {
        return phone;
    }

    public boolean hasSetPassword() {
        return "1".equals(is_password);
    }
}
