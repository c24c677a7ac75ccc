/*
 * Schedule entry whose start and end times are kept as strings and never parsed here.
 * getModuleBean builds a fresh ModuleBean on each call from the content, the url field and true.
 */
package com.tortano.ui.view.business.home.bean;

import com.tortano.ui.bean.ModuleBean;

/**
 * 首页日程：开始、结束时间与内容
 */
public class HomeScheduleBean {

    private String startTime;
    private String endTime;
    private String content;
    private String url;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ModuleBean getModuleBean() {
        return new ModuleBean(content, url, true);
    }
}
