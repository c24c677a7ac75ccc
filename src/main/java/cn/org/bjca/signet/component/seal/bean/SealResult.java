/*
 * Read by SignetSealApi: signImageSrc is forwarded only for errCode 0x00000000, errMsg for every
 * other code, and 0x11000001 is reported as a cancellation.
 */
package cn.org.bjca.signet.component.seal.bean;

/**
 * 签名组件结果
 */
public class SealResult {

    private String signImageSrc;
    private String errCode;
    private String errMsg;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }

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
}
