/*
 * The result classes here extend this one, and each subclass's toString starts with this class's
 * output through super.toString(), so changing this format changes all of them. All three fields
 * are plain Strings that stay null until set, and the class does not decide which code counts as
 * success.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

/**
 * Code, message and certificate state that every result of the SDK carries.
 */
public class CossResultBase implements Serializable {

    private String errCode;
    private String errMsg;
    private String certState;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getCertState() {
        return certState;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }

    @Override
    public String toString() {
        return "CossResultBase{" +
                "errCode=" + errCode +
                ", errMsg=" + errMsg +
                ", certState=" + certState +
                '}';
    }
}
