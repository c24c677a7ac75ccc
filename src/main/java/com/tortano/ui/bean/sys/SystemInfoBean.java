/*
 * Holds one version code, stored and read through DataManager's Hawk entry.
 */
package com.tortano.ui.bean.sys;

/**
 * 本地记录的系统信息
 */
public class SystemInfoBean {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
