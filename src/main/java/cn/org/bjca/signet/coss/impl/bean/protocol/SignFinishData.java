/*
 * Data of a sign finish answer: the completed signature as one string.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class SignFinishData {

    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
