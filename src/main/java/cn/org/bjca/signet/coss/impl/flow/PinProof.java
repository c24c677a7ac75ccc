/*
 * Shared SignCallback for flows that prove a PIN with a challenge signature. Progress events drive
 * the activity's loading view, onCertState records whether the certificate was updated, and
 * onError finishes with that flag. The flag is only reported if it arrives before the error.
 * Subclasses supply onSignSuccess and may replace onError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.callback.SignCallback;

/**
 * The end of a PIN challenge signature (SignFinishFlow) in the activity: the loading view follows
 * the flow, a failure ends the activity, with the platform certificate state once the flow has
 * reported an updated certificate.
 */
abstract class PinProof implements SignCallback {

    private final SignetCossApiActivity activity;

    /**
     * False until onCertState reports otherwise.
     */
    boolean certUpdated = false;

    PinProof(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showProgress() {
        activity.showLoading();
    }

    @Override
    public void hideProgress() {
        activity.hideLoading();
    }

    @Override
    public void onError(String errCode, String errMsg) {
        activity.finishWithFlag(errCode, errMsg, certUpdated);
    }

    @Override
    public void onCertState(boolean certUpdate) {
        certUpdated = certUpdate;
    }

    @Override
    public void onTokenFailed(String errCode, String errMsg) {
        activity.finishWithSameCode(errCode, errMsg);
    }
}
