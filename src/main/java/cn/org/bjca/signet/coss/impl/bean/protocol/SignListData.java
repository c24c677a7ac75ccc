/*
 * Data of a sign list answer: an int count and a list of SignData items. total starts at 0 and
 * signList at null until they are set.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import cn.org.bjca.signet.coss.bean.SignData;
import java.util.List;

public class SignListData {

    private int total;
    private List<SignData> signList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SignData> getSignList() {
        return signList;
    }

    public void setSignList(List<SignData> signList) {
        this.signList = signList;
    }

}
