/*
 * Turns on fingerprint PIN entry by proving the PIN with SignFinishFlow first and only then saving
 * it through FingerUtils. Every other callback event keeps PinProof's default handling.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.utils.FingerUtils;

/**
 * Turns the fingerprint PIN on (reqCode 10): the PIN is proven by a PIN challenge signature, then
 * kept behind the fingerprint.
 */
public class PinQueryTask {

    private SignetCossApiActivity activity;

    private String msspId;

    private String pin;

    public PinQueryTask(SignetCossApiActivity activity, String msspId, String pin) {
        this.activity = activity;
        this.msspId = msspId;
        this.pin = pin;
    }

    public void execute() {
        activity.showLoading();
        new SignFinishFlow(activity, msspId, pin, new PinProof(activity) {
            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                try {
                    // Saves the pin passed back by onSignSuccess, which shadows the field of the
                    // same name. A save failure ends with 0x12200000.
                    FingerUtils.savePin(activity, msspId, pin);
                } catch (Exception e) {
                    activity.finishWithError("0x12200000", e.getMessage());
                    return;
                }
                CossResultBase result = new CossResultBase();
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                activity.finishWithResult(result);
            }
        }).start();
    }
}
