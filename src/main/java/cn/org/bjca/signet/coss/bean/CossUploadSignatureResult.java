/*
 * Result of uploading a signature picture: the image and its signImgId, on top of the base error
 * code and message.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossUploadSignatureResult extends CossResultBase implements Serializable {

    private String image;
    private String signImgId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignImgId() {
        return signImgId;
    }

    public void setSignImgId(String signImgId) {
        this.signImgId = signImgId;
    }

    @Override
    public String toString() {
        // super.toString() puts the base fields first, inside this class's braces.
        return "CossUploadSignatureResult{" +
                super.toString() +
                ", image=" + image +
                ", signImgId=" + signImgId +
                '}';
    }
}
