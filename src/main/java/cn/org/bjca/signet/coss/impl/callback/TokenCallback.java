/*
 * Token outcome: ready with a cert state flag, a token failure, or another error.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface TokenCallback {

    void onTokenReady(boolean certStateFlag, String token);

    void onTokenFailed(String errCode, String errMsg);

    void onError(String errCode, String errMsg);
}
