/*
 * Sends the automatic signing time to the server through the token-then-request path of
 * ServerTask. It does not override result(), so a success finishes with a plain result.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;

/**
 * Sets the automatic signing time (reqCode 17, "autoSignTime").
 */
public class AutoSignTimeTask extends ServerTask<BaseResponse> {

    public AutoSignTimeTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId, "/mobile/v1/setAutoSignTime", BaseResponse.class);
    }

    @Override
    CossRequestBase request() {
        SignJobRequest request = new SignJobRequest();
        // The extra is read only when request() runs, after the token has arrived. It is passed on
        // unchanged, with no check for null or empty.
        request.setAutoSignTime(activity.getIntent().getStringExtra("autoSignTime"));
        return request;
    }
}
