/*
 * Adds msspID and name to the base result, both plain Strings that stay null until set; toString
 * appends them in that order after the nested base text.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossReqCertResult extends CossResultBase implements Serializable {

    private String msspID;
    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CossReqCertResult{" +
                super.toString() +
                ", msspID=" + msspID +
                ", name=" + name +
                '}';
    }
}
