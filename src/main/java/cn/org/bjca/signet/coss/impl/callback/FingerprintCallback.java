/*
 * Outcomes of a finger prompt: cancel, success with the PIN, fallback, or error.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface FingerprintCallback {

    void onCancel();

    void onSuccess(String pin);

    void onFallback();

    void onError(String errMsg);
}
