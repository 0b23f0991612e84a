/*
 * Holds an account returned by a third-party login plugin: the third party, its open and union
 * ids, nickname, avatar, access token and status. All are fixed at construction and read through
 * getters.
 */
package com.jalnoren.bean;

/**
 * 第三方帐号插件登录得到的帐号
 */
public class ThirdLoginDataBean {
    private final String third;
    private final String openId;
    private final String unionId;
    private final String nickname;
    private final String avatar;
    private final String accessToken;
    private final String status;

    /**
     * Each argument is stored without checks, so a null argument comes back as null from its
     * getter.
     */
    public ThirdLoginDataBean(String third, String openId, String unionId, String nickname, String avatar, String accessToken, String status) {
        this.third = third;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.accessToken = accessToken;
        this.status = status;
    }

    public String getThird() {
        return third;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getStatus() {
        return status;
    }
}
