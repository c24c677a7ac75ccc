/*
 * Data of a batch sign answer: one SignatureInfo for each signed job, pairing the job id with its
 * signature.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import cn.org.bjca.signet.coss.bean.SignatureInfo;
import java.util.List;

public class CossBatchSignData {

    private List<SignatureInfo> signDataList;

    public List<SignatureInfo> getSignDataList() {
        return signDataList;
    }

    public void setSignDataList(List<SignatureInfo> signDataList) {
        this.signDataList = signDataList;
    }

}
