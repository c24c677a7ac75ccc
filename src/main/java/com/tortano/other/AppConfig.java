/*
 * Returns fixed build settings through static methods that hold literal values: feature switches,
 * push channel text, host and domain strings, IDs, salt and version data. Device fields are read
 * from android.os.Build once, when the class is initialized, and getUserAgent and getDeviceModel
 * join them with other values. getWitchProject compares the package name with the PROJECT_
 * constants and returns the match or an empty string.
 */
package com.tortano.other;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 应用程序配置类
 */
public final class AppConfig {


    /**
     * Package names that getWitchProject can return; a package name equal to none of them yields
     * an empty string.
     */
    public static final String PROJECT_BJUT = "cn.edu.bjut.app";
    public static final String PROJECT_XD = "cn.edu.xidian.app";
    public static final String PROJECT_OUCHN = "cn.edu.ouchn.app";
    public static final String PROJECT_CSU = "cn.edu.csu.app";
    public static final String PROJECT_BNU = "cn.edu.bnu.app";
    public static final String PROJECT_ANGUAN = "cn.edu.anguan";

    /**
     * 是否为调试模式
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebug2() {
        return false;
    }

    /**
     * 是否需要校验CER
     */
    public static boolean isVerifyCer() {
        return false;
    }

    public static boolean isJavaScriptEnable() {
        return true;
    }

    public static boolean isBuglyEnable() {
        return true;
    }

    public static boolean isALiPushEnable() {
        return true;
    }

    public static String getPushName() {
        return "示例大学推送通知";
    }

    public static String getPushChannel() {
        return "bjutChannel";
    }

    public static String getPushDescription() {
        return "示例大学推送通知，建议开启";
    }

    public static boolean isJgPushEnable() {
        return false;
    }

    public static boolean isUmengShareEnable() {
        return false;
    }


    public static boolean isLogEnable() {
        return false;
    }

    public static String getHostUrl() {
        return "https://app.example";
    }

    public static String getRootDomain() {
        return "XXXX";
    }

    public static String getHostDomain() {
        return "XXXX";
    }

    public static String getUserAgent() {
        // Builds a user-agent fragment: a leading space, two fixed tokens, the version name after
        // a slash, then brand, model and DEVICE_RELEASE. For version 1.0, brand B, model M and
        // release 13 the text ends in "/1.0 B M Android 13". Both branches of the isDebug test
        // build the same text.
        return isDebug() ? " ZhilinEai ZhilinBjfuApp/" + AppConfig.getVersionName() + " " + Build.BRAND + " " + Build.MODEL + " " + DEVICE_RELEASE : " ZhilinEai ZhilinBjfuApp/" + AppConfig.getVersionName() + " " + Build.BRAND + " " + Build.MODEL + " " + DEVICE_RELEASE;
    }

    public static String getMd5Salt() {
        return "YOUR_MD5_SALT";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        // Joins the manufacturer, not the brand that getBrand returns, to the model with one
        // space.
        return DEVICE_MANUFACTURER + " " + DEVICE_MODEL;
    }

    public static String getDeviceId(Context context) {
        // Without a context a new random UUID is made on every call, so the id differs between
        // calls; with a context the ANDROID_ID secure setting is read.
        if (context == null) {
            return UUID.randomUUID().toString();
        } else {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    public static String getBuildType() {
        return "release";
    }

    public static int getErrorToastIntervalTime() {
        return 10;
    }

    public static int getErrorIntervalTime() {
        return 10;
    }

    public static String getVersionName() {
        return "1.0";
    }

    public static int getVersionCode() {
        return 230604;
    }

    public static String getPackageName() {
        return "cn.edu.privetia.app";
    }

    /**
     * Filled from Build when the class is initialized and fixed from then on.
     */
    public static final String DEVICE_MANUFACTURER = Build.MANUFACTURER;
    public static final String DEVICE_MODEL = Build.MODEL;
    /**
     * Adds the prefix "Android " to the OS release, so release 13 gives "Android 13".
     */
    public static final String DEVICE_RELEASE = "Android " + Build.VERSION.RELEASE;


    /**
     * Returns the package name only when it equals one of the PROJECT_ constants, otherwise "".
     * getPackageName returns "cn.edu.privetia.app", which matches none of them, so this currently
     * yields "".
     */
    public static String getWitchProject() {
        switch (AppConfig.getPackageName()) {
            case AppConfig.PROJECT_XD:
                return AppConfig.PROJECT_XD;
            case AppConfig.PROJECT_OUCHN:
                return AppConfig.PROJECT_OUCHN;
            case AppConfig.PROJECT_CSU:
                return AppConfig.PROJECT_CSU;
            case AppConfig.PROJECT_BJUT:
                return AppConfig.PROJECT_BJUT;
            case AppConfig.PROJECT_BNU:
                return AppConfig.PROJECT_BNU;
            case AppConfig.PROJECT_ANGUAN:
                return AppConfig.PROJECT_ANGUAN;
            default:
                return "";
        }
    }
}
