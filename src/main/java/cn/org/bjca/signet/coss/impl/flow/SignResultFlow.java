/*
 * Produces a single-signature result by running SignFinishFlow and turning its success into a
 * CossSignResult. When the launching intent's reqCode is 9 it builds a CossSignPinResult instead,
 * which also returns the PIN used. certUpdated is recorded from onCertState; it adds 0x82400001 to
 * the result, and on errors it is passed to finishWithFlag.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.impl.callback.SignCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

public class SignResultFlow {

    private SignetCossApiActivity activity;

    private String identity;

    private boolean certUpdated = false;

    private String pin;

    public SignResultFlow(SignetCossApiActivity activity, String identity, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.identity = identity;
        this.pin = pin;
    }

    private void sendResult(String signature, String cert, String signId) {
        CossSignResult result;
        Bundle bundle = activity.getIntent().getExtras();
        int reqCode = bundle.getInt("reqCode");
        // reqCode is read from the intent extras; 9 picks the result type that also carries the
        // PIN, and any other value, including an absent key read as 0, gives a plain
        // CossSignResult.
        if (reqCode == 9) {
            result = new CossSignPinResult();
            fillResult(result, signature, cert, signId);
            ((CossSignPinResult) result).setPin(pin);
        } else {
            result = new CossSignResult();
            fillResult(result, signature, cert, signId);
        }
        activity.finishWithObject(result);
    }

    private void fillResult(CossSignResult result, String signature, String cert, String signId) {
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        // The cert state is set only when the cert was updated; otherwise it is left unset.
        if (certUpdated) {
            result.setCertState("0x82400001");
        }
        result.setCert(cert);
        result.setSignature(signature);
        result.setSignId(signId);
    }

    public void start() {
        new SignFinishFlow(activity, identity, pin, new SignCallback() {
            @Override
            public void showProgress() {
                activity.showLoading();
            }

            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                // The PIN actually used, possibly entered in the dialog or via fingerprint,
                // replaces the field before sendResult reads it.
                SignResultFlow.this.pin = pin;
                sendResult(signature, cert, signId);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // certUpdated goes with the error, so the caller sees a cert update even when
                // signing fails.
                activity.finishWithFlag(errCode, errMsg, certUpdated);
            }

            @Override
            public void onCertState(boolean certUpdate) {
                certUpdated = certUpdate;
            }

            @Override
            public void hideProgress() {
                activity.hideLoading();
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Token failures finish through finishWithSameCode and carry no certUpdated.
                activity.finishWithSameCode(errCode, errMsg);
            }
        }).start();
    }

}
