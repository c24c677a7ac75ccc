/*
 * Options for picking files. Each option has a default that holds unless it is overwritten: images
 * only, at most one item, no crop, and a crop quality of 90.
 */
package com.tortano.ui.view.web.bean;

/**
 * 选择资源的参数，见 JsManager.selectImgFile
 */
public class UploadFileBean {

    private String mimeType = "image";
    private int maxSelectNum = 1;
    /**
     * Zero by default, as are both aspect ratio values.
     */
    private int minSelectNum;
    private boolean enableCrop;
    private int cropCompressQuality = 90;
    private int aspectRatioX;
    private int aspectRatioY;

    public String getMimeType() {
        return mimeType;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public int getCropCompressQuality() {
        return cropCompressQuality;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }
}
