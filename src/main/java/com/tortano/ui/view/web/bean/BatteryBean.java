/*
 * Holds one battery level string for the page, set only through the constructor.
 */
package com.tortano.ui.view.web.bean;

/**
 * 设备电量（0-1 的小数）
 */
public class BatteryBean {

    private final String level;

    public BatteryBean(String level) {
        this.level = level;
    }
}
