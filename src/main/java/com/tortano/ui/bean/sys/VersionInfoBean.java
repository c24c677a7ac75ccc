/*
 * Maps a JSON object whose "android" key holds version data into the nested AndroidInfoBean
 * through Gson's SerializedName. The nested fields have no accessors here.
 */
package com.tortano.ui.bean.sys;

import com.google.gson.annotations.SerializedName;

/**
 * 版本信息
 */
public class VersionInfoBean {

    @SerializedName("android")
    private AndroidInfoBean androidInfoBean;

    public AndroidInfoBean getAndroidInfoBean() {
        return androidInfoBean;
    }

    public static class AndroidInfoBean {
        private int versionCode;
        private String versionName;
        private String url;
        private String content;
        private boolean force;
    }
}
