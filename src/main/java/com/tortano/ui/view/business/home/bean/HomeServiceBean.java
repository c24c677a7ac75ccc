/*
 * Home service tile with image, title, content and url. getModuleBean passes the title, not the
 * content, as the first ModuleBean argument, together with the url and true, and builds a new
 * object on each call.
 */
package com.tortano.ui.view.business.home.bean;

import com.tortano.ui.bean.ModuleBean;

/**
 * 首页服务：图片、标题、内容、链接
 */
public class HomeServiceBean {

    private String img;
    private String title;
    private String content;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        return new ModuleBean(title, url, true);
    }
}
