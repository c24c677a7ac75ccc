/*
 * Read-only holder for share content from the page; the fields have only getters, and no
 * constructor sets them.
 */
package com.tortano.ui.view.web.bean;

/**
 * 分享内容：标题、描述与地址
 */
public class ShareData {

    private String title;
    private String dsc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDsc() {
        return dsc;
    }

    public String getUrl() {
        return url;
    }
}
