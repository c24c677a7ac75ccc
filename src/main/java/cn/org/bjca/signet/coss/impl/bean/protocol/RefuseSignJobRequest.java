/*
 * Request that refuses a sign job, identified by signJobId, with a free-text reason. Token,
 * transaction id and version come from CossRequestBase.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk拒签签名任务请求bean
 */

public class RefuseSignJobRequest extends CossRequestBase {

    /**
     * 签名任务id
     */
    private String signJobId;

    /**
     *拒签原因
     */
    private String refuseReason;

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }
}
