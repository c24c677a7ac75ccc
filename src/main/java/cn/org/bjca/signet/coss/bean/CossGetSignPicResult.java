/*
 * Adds one signPic string to the base result; it is null until set, and toString appends it after
 * the base fields.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossGetSignPicResult extends CossResultBase implements Serializable {

    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }

    @Override
    public String toString() {
        return "CossGetSignPicResult{" +
                super.toString() +
                ", signPic=" + signPic +
                '}';
    }
}
