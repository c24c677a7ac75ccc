/*
 * Error-report payload. Its identifying fields are captured by initialisers at construction, while
 * error text, type and time come from the caller. Module name and url start as empty strings.
 * getSign hashes a fixed selection of these fields.
 */
package com.tortano.ui.bean.web;

import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.util.EncryptionUtil;

/**
 * 错误上报：版本、设备、账号与签名在构造时填入
 */
public class UploadErrorBean {

    private final String appVersion = AppConfig.getVersionName();
    private final String deviceId = DataManager.getInstance().getDeviceId();
    private final String deviceType = "android";
    private final String sysVersion = AppConfig.DEVICE_RELEASE;
    private final String account = DataManager.getAccount();
    private final String errorInfo;
    private final String errorType;
    private final long errorTime;
    private String moduleName = "";
    private String moduleUrl = "";

    public UploadErrorBean(String errorInfo, String errorType, long errorTime) {
        this.errorInfo = errorInfo;
        this.errorType = errorType;
        this.errorTime = errorTime;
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

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public long getErrorTime() {
        return errorTime;
    }

    public String getAccount() {
        return account;
    }

    /**
     * md5(app_version + device_id + device_type + error_info + error_type + sys_version + view_time + xgh)
     */
    public String getSign() {
        // Joins the fields in exactly this order with no separators, writing the time as decimal
        // digits. For example, version 1.0, device d1, android, info e, type t, system 13, time
        // 1700 and account a give "1.0d1androidet131700a". Reordering or swapping any field
        // changes the digest.
        return EncryptionUtil.getMd5String(appVersion + deviceId + deviceType + errorInfo + errorType + sysVersion + errorTime + account);
    }
}
