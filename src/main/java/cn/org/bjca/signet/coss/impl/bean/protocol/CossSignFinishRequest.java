/*
 * Request body that finishes one sign job. It carries the client's half of the signature, the job
 * id and an optional signature picture; signImg stays null unless a picture is given.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignFinishRequest extends CossRequestBase {

    private String clientSignature;
    private String signJobId;
    private String signImg;

    public String getClientSignature() {
        return clientSignature;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

}
