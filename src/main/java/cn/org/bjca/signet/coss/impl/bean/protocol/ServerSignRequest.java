/*
 * Request for server-side signing. It pairs the clientQ value with the data to be signed, both as
 * strings, on top of the base token and transaction fields.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk签名请求bean
 * 服务端签名使用
 */

public class ServerSignRequest extends CossRequestBase {

    /**
     * 签名常量串
     */
    private String clientQ;

    /**
     * 待签名数据
     */
    private String signHashData;

    public String getClientQ() {
        return clientQ;
    }

    public String getSignHashData() {
        return signHashData;
    }

    public void setClientQ(String clientQ) {
        this.clientQ = clientQ;
    }

    public void setSignHashData(String signHashData) {
        this.signHashData = signHashData;
    }
}
