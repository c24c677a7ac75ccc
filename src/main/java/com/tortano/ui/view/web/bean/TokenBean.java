/*
 * Collects three token strings to hand to the page; each has only a setter, and any value left
 * unset stays null.
 */
package com.tortano.ui.view.web.bean;

/**
 * 传给 H5 的登录令牌
 */
public class TokenBean {

    private String accessToken;
    private String refreshToken;
    private String token;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
