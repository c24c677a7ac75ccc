/*
 * Stored user. Each string getter turns null into "", so account, name and token are never null
 * for callers such as the error-report signature. login defaults to false.
 */
package com.tortano.ui.view.login.bean;

/**
 * 登录用户
 */
public class UserLoginBean {

    private String account;
    private String name;
    private String token;
    private boolean login;

    public String getAccount() {
        return account == null ? "" : account;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
