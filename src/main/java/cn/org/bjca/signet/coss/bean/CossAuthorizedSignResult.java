/*
 * Result bean that adds one sign-data id to the fields of CossResultBase; toString prints the base
 * text first and the id after it.
 */
package cn.org.bjca.signet.coss.bean;

public class CossAuthorizedSignResult extends CossResultBase {
    private String signDataId;

    public String getSignDataId() {
        return signDataId;
    }

    public void setSignDataId(String signDataId) {
        this.signDataId = signDataId;
    }

    @Override
    public String toString() {
        return "CossAuthorizedSignResult{" +
                super.toString() +
                "signDataId='" + signDataId + '\'' +
                '}';
    }
}
