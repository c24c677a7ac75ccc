/*
 * Holds the string constants for network calls: header lines, a base-URL switch, endpoint paths,
 * and full page links. Paths begin with "/" so they can be joined to a host. Header constants use
 * the "Name:value" form.
 */
package com.tortano.http;

public class HttpConstant {
    public static final String HEADER_JSON = "Content-type:application/json;charset=UTF-8";
    public static final String HEADER_X_WWW_FORM_URL_ENCODED = "Content-Type:application/x-www-form-urlencoded";
    public static final String HEADER_URL_HOST = "BaseUrl:https://app.school-one.example";
    /**
     * Same text as the header name in HEADER_URL_HOST.
     */
    public static final String KEY = "BaseUrl";
    public static final String URL_TEST = "https://test.vendor.example";
    public static final String URL_PROD = "https://app.school-one.example";
    /**
     * Points at the production host, and changing it to URL_TEST switches every use of URL.
     */
    public static final String URL = URL_PROD;

    // app登录模块
    public static final String URL_GET_USER_LOGIN = "/bjutapp/wap/app-login/index";
    /**
     * Relative path in the same login group.
     */
    public static final String URL_GET_USER_LOGOUT = "/bjutapp/wap/app-login/logout";

    /**
     * Relative path used for the token verification request.
     */
    public static final String URL_GET_CHECK_TOKEN = "/bjutapp/wap/app-login/check";
    /**
     * Unlike the paths above, this one has no "bjutapp" prefix.
     */
    public static final String URL_GET_APP_UPDATE_INFO = "/wap/install-stat/version";
    public static final String URL_GET_APP_SETTING = "/bjutapp/wap/default/setting";
    public static final String URL_GET_HOME_BANNER = "/bjutapp/wap/default/banner";
    /**
     * The + 1 is joined at compile time, so the string ends in "?id=1".
     */
    public static final String URL_DOWNLOAD_APP = "https://app.school-one.example/wap/install-stat/download?id="+ 1;

    // 系统信息模块
    public static final String GET_SYSTEM_UPLOAD_ERROR = "/api/app/error";
    /**
     * Shares the "/api/app" prefix with the error upload path.
     */
    public static final String GET_SYSTEM_UPLOAD_APP_LOG = "/api/app/log";

    //意见反馈
    public static final String URL_POST_SETUP_FEEDBACK_UPLOAD_IMG = "/api/upload/azupload";
    /**
     * Relative path under "bjutapp" for the feedback save request.
     */
    public static final String URL_POST_SETUP_COMMIT_FEEDBACK = "/bjutapp/wap/feed-back/save";

    //推送处理
    public static final String URL_PUSH_INSTALL = "/wap/install-stat/insert";

    //webview处理
    public static final String WEB_URL_YSZC = "https://app.school-one.example/site/material/blankdetail?id=5";
    /**
     * Absolute URL on the production host that differs from the previous constant only by its id
     * value.
     */
    public static final String WEB_URL_FWXY = "https://app.school-one.example/site/material/blankdetail?id=6";
    /**
     * All three web tab constants hold the same address.
     */
    public static final String URL_WEB_APPLY = "http://www.school-two.example/";
    public static final String URL_WEB_TASK = "http://www.school-two.example/";
    public static final String URL_WEB_MINE = "http://www.school-two.example/";
}
