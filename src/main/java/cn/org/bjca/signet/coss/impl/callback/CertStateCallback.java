/*
 * Reports whether the certificate was updated, or reports an error with its code and message.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface CertStateCallback {

    void onError(String errCode, String errMsg);

    void onResult(boolean updated);
}
