/*
 * Request parameters collected before encryption. toString turns them into the JSON text.
 */
package com.tortano.http;

import com.tortano.http.gson.GsonUtil;

/**
 * 加密前的请求参数，toString() 为其 JSON
 */
public class RequestEncryptBean {

    private String account;
    private String password;
    private String userName;
    private String ticket;
    private String loginTicket;

    public RequestEncryptBean() {
    }

    public RequestEncryptBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
    }

    @Override
    public String toString() {
        // The shared default Gson omits null fields, so new RequestEncryptBean("a", "p") gives
        // {"account":"a","password":"p"}. Field names are the JSON keys, so renaming a field
        // changes the payload.
        return GsonUtil.getGson().toJson(this);
    }
}
