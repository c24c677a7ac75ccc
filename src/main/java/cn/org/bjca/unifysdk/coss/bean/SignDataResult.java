/*
 * Extends the shared result base with four strings returned from signing data: the certificate,
 * the signature, the sign job id and the PIN. Each is a plain field with its own accessor pair and
 * no checks.
 */
package cn.org.bjca.unifysdk.coss.bean;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 签名结果
 */
public class SignDataResult extends CossResultBase {

    private String cert;

    private String signature;

    private String signJobId;

    private String pin;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
