/*
 * Extends the shared result base with one string, signImageSrc, behind plain accessors.
 */
package cn.org.bjca.unifysdk.coss.bean;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 签名图片结果
 */
public class SignImageResult extends CossResultBase {

    private String signImageSrc;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
