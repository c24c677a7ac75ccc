/*
 * Carries an activation code together with the holder's name, id number and id type, all as
 * strings. The class does no checks of its own.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * Activation code check, and with clientPubKey the certificate request.
 */
public class CheckAuthCodeRequest extends CossRequestBase {

    private String authCode;
    private String name;
    private String idNo;
    private String idType;
    /**
     * The public key is held as a string, so any encoding of the key must be done before it is
     * set.
     */
    private String clientPubKey;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getClientPubKey() {
        return clientPubKey;
    }

    public void setClientPubKey(String clientPubKey) {
        this.clientPubKey = clientPubKey;
    }

}
