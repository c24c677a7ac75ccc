/*
 * One entry of an app's certificate policy: an algorithm policy and a sign type, both as strings.
 * CossAppPolicy holds a list of these.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CertPolicy {

    private String algoPolicy;
    private String signType;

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

}
