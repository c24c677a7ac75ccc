/*
 * One request body shared by several calls. Each call sets only the fields it needs and leaves the
 * rest null: a job id, a PIN challenge id, a factor, an auto-sign time, and a signature picture
 * with its id.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Requests that name one sign job, PIN change, auto-sign time or signature picture.
 */
public class SignJobRequest extends CossRequestBase {

    private String signJobId;
    private String chalPinId;
    /**
     * A string that the caller fills in; this class neither checks nor parses it.
     */
    private String factor;
    private String autoSignTime;
    private String signImgId;
    private String signImg;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getAutoSignTime() {
        return autoSignTime;
    }

    public void setAutoSignTime(String autoSignTime) {
        this.autoSignTime = autoSignTime;
    }

    public String getSignImgId() {
        return signImgId;
    }

    public void setSignImgId(String signImgId) {
        this.signImgId = signImgId;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

}
