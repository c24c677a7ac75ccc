/*
 * Home message entry. getModuleBean builds a fresh ModuleBean on each call from the source as
 * first argument, the url and true. The url field has only a setter here.
 */
package com.tortano.ui.view.business.home.bean;

import com.tortano.ui.bean.ModuleBean;

/**
 * 首页消息：来源、内容、链接
 */
public class HomeMessageBean {

    private String source;
    private String content;
    private String url;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
        return new ModuleBean(source, url, true);
    }
}
