/*
 * Payload for reporting the app access log. Field initialisers capture the version, device id,
 * device type, system version and account when the object is built, before the constructor stores
 * the caller's log list. Reading the device id may create and save one. A logged-out user gives an
 * empty account.
 */
package com.tortano.ui.bean.web;

import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;

import java.util.List;

/**
 * 应用访问日志上报
 */
public class UploadAppInfoBean {

    private final String appVersion = AppConfig.getVersionName();
    private final String deviceId = DataManager.getInstance().getDeviceId();
    private final String deviceType = "android";
    private final String sysVersion = AppConfig.DEVICE_RELEASE;
    private final String account = DataManager.getAccount();
    private final List<Object> log;

    public UploadAppInfoBean(List<Object> log) {
        this.log = log;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<Object> getLog() {
        return log;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getAccount() {
        return account;
    }
}
