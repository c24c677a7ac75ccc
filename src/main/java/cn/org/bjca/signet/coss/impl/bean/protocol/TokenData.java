/*
 * Data of a token answer: an access token and the certUpdate flag. These are the same pair of
 * values that TokenCallback.onTokenReady takes.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class TokenData {

    private String accessToken;
    private boolean certUpdate;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isCertUpdate() {
        return certUpdate;
    }

    public void setCertUpdate(boolean certUpdate) {
        this.certUpdate = certUpdate;
    }

}
