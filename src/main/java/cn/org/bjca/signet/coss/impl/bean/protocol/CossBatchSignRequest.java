/*
 * Request body for a batch signature: the chalPinId of a PIN challenge and the ids of the sign
 * jobs to sign. The list is typed as ArrayList, not List.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.ArrayList;

public class CossBatchSignRequest extends CossRequestBase {

    private String chalPinId;
    private ArrayList<String> signJobList;

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public ArrayList<String> getSignJobList() {
        return signJobList;
    }

    public void setSignJobList(ArrayList<String> signJobList) {
        this.signJobList = signJobList;
    }

}
