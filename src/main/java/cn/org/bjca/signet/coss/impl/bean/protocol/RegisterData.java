/*
 * Data of a register answer. It says who the user is, which algorithm version and app policy
 * apply, and gives the key id, an access token, and the certificate with its status.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class RegisterData {

    private String userId;
    private String userName;
    private String algoVersion;
    /**
     * A nested object, so the list of CertPolicy entries arrives in one piece with the rest of
     * this answer.
     */
    private CossAppPolicy appPolicy;
    private String keyId;
    private String accessToken;
    /**
     * certStatus and cert mirror AskForCertData, so the certificate can come back with the
     * registration itself.
     */
    private String certStatus;
    private String cert;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public CossAppPolicy getAppPolicy() {
        return appPolicy;
    }

    public void setAppPolicy(CossAppPolicy appPolicy) {
        this.appPolicy = appPolicy;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

}
