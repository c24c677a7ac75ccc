/*
 * Result of a signature handed back to the caller: the certificate, the signature value and the
 * sign id, on top of the error code and message from CossResultBase. AuthTask fills it from the
 * sign flow's success callback.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossSignResult extends CossResultBase implements Serializable {

    private String cert;
    private String signature;
    private String signId;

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

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    @Override
    public String toString() {
        // super.toString() is nested so the base fields appear inside this class's braces.
        return "CossSignResult{" +
                super.toString() +
                ", cert=" + cert +
                ", signature=" + signature +
                ", signId=" + signId +
                '}';
    }
}
