/*
 * Adds one boolean that defaults to false when never set, so a missing value cannot be told apart
 * from a real false.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossGetBioStatusResult extends CossResultBase implements Serializable {

    private boolean bioStatus;

    public boolean isBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(boolean bioStatus) {
        this.bioStatus = bioStatus;
    }

    @Override
    public String toString() {
        return "CossGetBioStatusResult{" +
                super.toString() +
                ", bioStatus=" + bioStatus +
                '}';
    }
}
