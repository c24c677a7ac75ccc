/*
 * Plain holder filled by the scan screen and passed to QrBaseCallBack.onQrResult; all three fields
 * are null until set, so check errCode before using qrCode.
 */
package cn.org.bjca.signet.component.qr.bean;

/**
 * The answer of a scan screen: an error code ("0x00000000" on success), its message and the text read.
 */
public class QrResultBean {

    private String errCode;
    private String errMsg;
    private String qrCode;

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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
