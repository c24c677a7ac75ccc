/*
 * Pairs a sign job id with its signature. CossBatchSignData returns a list of these, one entry per
 * job of a batch request.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

/**
 * One signed job of a batch.
 */
public class SignatureInfo implements Serializable {

    private String signJobId;
    private String signature;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "SignatureInfo{" +
                "signJobId=" + signJobId +
                ", signature=" + signature +
                '}';
    }
}
