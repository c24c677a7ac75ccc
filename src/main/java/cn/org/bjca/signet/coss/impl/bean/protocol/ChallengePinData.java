/*
 * Server data for the client's half of a two-party signature. It gives the algorithm policy and
 * sign type to use, the data with its dataType, and the sign parameters.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * What the client signs its half of: a PIN challenge or a sign job.
 */
public class ChallengePinData {

    private String algoPolicy;
    private String signType;
    private String data;
    private String signParame;
    private String dataType;
    /**
     * Names the challenge. CossBatchSignRequest and SignJobRequest each carry a chalPinId field of
     * the same name.
     */
    private String chalPinId;

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSignParame() {
        return signParame;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

}
