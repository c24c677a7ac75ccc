/*
 * Batch signing result: the base code, message and certificate state, plus a PIN string and a list
 * of SignatureInfo entries.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;
import java.util.List;

public class CossBatchSignResult extends CossResultBase implements Serializable {

    private String pin;
    private List<SignatureInfo> signatureList;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public List<SignatureInfo> getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(List<SignatureInfo> signatureList) {
        this.signatureList = signatureList;
    }

    @Override
    public String toString() {
        // List.toString prints each SignatureInfo through its own toString, and a list that was
        // never set prints as null.
        return "CossBatchSignResult{" +
                super.toString() +
                ", pin=" + pin +
                ", signatureList=" + signatureList +
                '}';
    }
}
