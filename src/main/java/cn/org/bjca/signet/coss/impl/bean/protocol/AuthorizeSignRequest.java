/*
 * Request body for an authorized signing call. It names the sign job and the authorizer. The
 * access token, transaction id and version come from CossRequestBase.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk授权签名请求bean
 */

public class AuthorizeSignRequest extends CossRequestBase {


    /**
     * 签名任务id
     */
    private String signJobId;

    /**
     * 授权人id
     */
    private String authorizerId;

    public String getAuthorizerId() {
        return authorizerId;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public void setAuthorizerId(String authorizerId) {
        this.authorizerId = authorizerId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }
}
