package com.tortano;

/**
 * 常量配置
 */
public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.edu.privetia.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bjly";
    public static final int VERSION_CODE = 230604;
    public static final String VERSION_NAME = "1.0";
    public static final boolean LOG_ENABLE = false;
    public static final int ERROR_INTERVAL_TIME = 10;
    public static final int ERROR_TOAST_INTERVAL_TIME = 10;
    //http请求
    public static final String AGENT = " ExampleEai ExampleSchoolApp/";
    public static final String AGENT_DEBUG = "ExampleSchoolAppDeveloper/";
    public static final String BASE_URL = "https://test.vendor.example";
    public static final String ROOT_DOMAIN = "XXXX";
    // SSL证书验证
    public static final String MD5 = "bjfu";
    public static final boolean IS_VERIFY_CER = !MD5.equals("bjfu");
    //Bugly
    public static final boolean BUGLY_ENABLE = true;
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    //推送通知
    public static final boolean ALI_PUSH_ENABLE = true;
    public static final boolean JG_PUSH_ENABLE = false;
    public static final String JPUSH_PKGNAME = APPLICATION_ID;
    public static final String JPUSH_APPKEY = "000"; //JPush上注册的包名对应的appkey.
    public static final String JPUSH_CHANNEL = "developer-default"; //指定渠道名称

    public static final String PUSH_CHANNEL = "bjutChannel";
    public static final String PUSH_NAME = "示例大学推送通知";
    public static final String PUSH_DESCRIPTION = "示例大学推送通知，建议开启";

    //友盟
    public static final boolean UMENG_SHARE_ENABLE = false;

    //WebView
    public static final boolean JAVA_SCRIPT_ENABLE = true;
}
