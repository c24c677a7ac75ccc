/*
 * Overrides execute to put a PIN proof in front of the ServerTask request. SignFinishFlow runs
 * with no sign job set, and only its success calls the inherited execute, which sends request().
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SetAutoSignRequest;

/**
 * Starts, updates or closes automatic signing (reqCode 23) once the PIN is proven by a PIN
 * challenge signature.
 */
public class AutoSignTask extends ServerTask<BaseResponse> {

    private String pin;

    private String autoSignStatus;

    private String endTime;

    public AutoSignTask(SignetCossApiActivity activity, String msspId, String pin, String autoSignStatus, String endTime) {
        super(activity, msspId, "/mobile/v1/setAutoSign", BaseResponse.class);
        this.pin = pin;
        this.autoSignStatus = autoSignStatus;
        this.endTime = endTime;
    }

    @Override
    public void execute() {
        activity.showLoading();
        // Only onSignSuccess leads on; on any other outcome the setAutoSign request is never sent
        // from here.
        new SignFinishFlow(activity, msspId, pin, new PinProof(activity) {
            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                AutoSignTask.super.execute();
            }
        }).start();
    }

    @Override
    CossRequestBase request() {
        SetAutoSignRequest request = new SetAutoSignRequest();
        // autoSignStatus is copied unchanged into operateType, and endTime is copied unchanged as
        // well.
        request.setOperateType(autoSignStatus);
        request.setEndTime(endTime);
        return request;
    }
}
