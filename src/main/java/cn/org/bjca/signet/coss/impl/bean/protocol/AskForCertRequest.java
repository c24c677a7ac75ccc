/*
 * Names a device key by three ids: user, app and key. All three are plain strings that the caller
 * sets before sending.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Identifies a device key: used for askForCert and to fetch an access token.
 */
public class AskForCertRequest extends CossRequestBase {

    private String userId;
    private String appId;
    private String keyId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

}
