/*
 * Refuses one sign job by id, with a reason, through ServerTask. Both values are fixed at
 * construction, and a success returns a plain result without reading the response data.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.RefuseSignJobRequest;

/**
 * Refuses a sign job (reqCode 22).
 */
public class RefuseSignJob extends ServerTask<BaseResponse> {

    private String signJobId;

    /**
     * Sent as refuseReason with no check for null or empty.
     */
    private String reason;

    public RefuseSignJob(SignetCossApiActivity activity, String msspId, String signJobId, String reason) {
        super(activity, msspId, "/mobile/v1/refuseSignJob", BaseResponse.class);
        this.signJobId = signJobId;
        this.reason = reason;
    }

    @Override
    CossRequestBase request() {
        RefuseSignJobRequest request = new RefuseSignJobRequest();
        request.setSignJobId(signJobId);
        request.setRefuseReason(reason);
        return request;
    }
}
