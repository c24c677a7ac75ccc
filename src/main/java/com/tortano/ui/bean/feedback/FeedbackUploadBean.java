/*
 * Carries only a url string, with no accessors declared in this class.
 */
package com.tortano.ui.bean.feedback;

/**
 * 反馈图片上传结果
 */
public class FeedbackUploadBean {

    private String url;
}
