/*
 * Adds a list of SignData entries; toString prints them through List.toString, which calls each
 * entry's own toString, and prints null while unset.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;
import java.util.List;

public class CossGetSignListResult extends CossResultBase implements Serializable {

    private List<SignData> signList;

    public List<SignData> getSignList() {
        return signList;
    }

    public void setSignList(List<SignData> signList) {
        this.signList = signList;
    }

    @Override
    public String toString() {
        return "CossGetSignListResult{" +
                super.toString() +
                ", signList=" + signList +
                '}';
    }
}
