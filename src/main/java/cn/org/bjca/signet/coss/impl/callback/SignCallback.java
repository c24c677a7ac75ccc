/*
 * Events of a sign flow: progress, success with its values, errors, certificate state and token
 * failure.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface SignCallback {

    void showProgress();

    void hideProgress();

    void onSignSuccess(String signature, String cert, String signId, String pin);

    void onError(String errCode, String errMsg);

    void onCertState(boolean certUpdate);

    void onTokenFailed(String errCode, String errMsg);
}
