/*
 * Carries a brightness request from the page and the answer back. screenBright is read in, and the
 * old and new values are filled in through setters before the object is returned.
 */
package com.tortano.ui.view.web.bean;

/**
 * 屏幕亮度：H5 传入的 screenBright（0-1），设置前后的亮度
 */
public class ScreenBrightBean {

    private String screenBright;
    private String oldScreenBright;
    private String newScreenBright;

    public String getScreenBright() {
        return screenBright;
    }

    public void setOldScreenBright(String oldScreenBright) {
        this.oldScreenBright = oldScreenBright;
    }

    public void setNewScreenBright(String newScreenBright) {
        this.newScreenBright = newScreenBright;
    }
}
