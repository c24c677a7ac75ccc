/*
 * Signing result that also carries the PIN; AuthTask builds it for every request code except 4 and
 * 6. toString wraps the parent's text in its own braces.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossSignPinResult extends CossSignResult implements Serializable {

    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "CossSignPinResult{" +
                super.toString() +
                ", pin=" + pin +
                '}';
    }
}
