/*
 * Holds connection details for the page; all three are strings, the type included, and come only
 * from the constructor.
 */
package com.tortano.ui.view.web.bean;

/**
 * 当前连接信息：IP、MAC 与网络类型（"0" 移动网络，"1" WiFi）
 */
public class ConnectionInfoBean {

    private final String ip;
    private final String mac;
    private final String type;

    public ConnectionInfoBean(String ip, String mac, String type) {
        this.ip = ip;
        this.mac = mac;
        this.type = type;
    }
}
