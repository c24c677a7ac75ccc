/*
 * Notice entry whose day and year-month are kept as separate strings exactly as received.
 * getModuleBean builds a fresh ModuleBean on each call from the content as first argument, the url
 * and true. The url field has only a setter here.
 */
package com.tortano.ui.view.business.home.bean;

import com.tortano.ui.bean.ModuleBean;

/**
 * 首页通知公告：日、年月、内容、链接
 */
public class HomeNotificationBean {

    private String date;
    private String year;
    private String content;
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ModuleBean getModuleBean() {
        return new ModuleBean(content, url, true);
    }
}
