/*
 * Holds the activity, msspId, job id and PIN until execute runs. The activity's requestCode
 * decides two things: whether signing starts at once or waits for the seal pad, and which result
 * type is built. SignFinishFlow does the two-party signing, and its PinProof callback builds the
 * result.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/**
 * Signs one sign job (reqCodes 4-7, 19): the job's data is signed two-party with the PIN; code 7
 * first takes a handwritten comment from the seal pad and sends it with the signature. Codes 5, 7
 * and 19 return the PIN with the result.
 */
public class AuthTask {

    private SignetCossApiActivity activity;

    private String msspId;

    private String signJobId;

    private String pin;

    public AuthTask(SignetCossApiActivity activity, String msspId, String signJobId, String pin) {
        this.activity = activity;
        this.msspId = msspId;
        this.signJobId = signJobId;
        this.pin = pin;
    }

    public void execute() {
        // For code 7 the loading dialog is hidden while the seal pad is open. Signing then waits
        // until the activity calls onSealResult with the picture.
        if (activity.requestCode == 7) {
            activity.hideLoading();
            activity.startSealFunc("{}");
        } else {
            sign(null);
        }
    }

    public void onSealResult(String signImg) {
        sign(signImg);
    }

    private void sign(String signImg) {
        activity.showLoading();
        new SignFinishFlow(activity, msspId, pin, new PinProof(activity) {
            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                int reqCode = activity.requestCode;
                // Codes 4 and 6 get a plain CossSignResult. Every other code, such as 5, 7 or 19,
                // gets a CossSignPinResult carrying the PIN from the callback's parameter.
                CossSignResult result = reqCode == 4 || reqCode == 6 ? new CossSignResult() : new CossSignPinResult();
                if (result instanceof CossSignPinResult) {
                    ((CossSignPinResult) result).setPin(pin);
                }
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                // certUpdated comes from PinProof. The cert state is set only when it is true and
                // is left unset otherwise.
                if (certUpdated) {
                    result.setCertState("0x82400001");
                }
                result.setCert(cert);
                result.setSignature(signature);
                result.setSignId(signId);
                activity.finishWithObject(result);
            }
        }).setSignJob(signJobId, signImg).start();
    }
}
