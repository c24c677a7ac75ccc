/*
 * Base for every request bean shown here. It carries an access token, a transaction id and a
 * protocol version. The constructor fills in the transaction id, and the version starts at "1.0";
 * both can be replaced through their setters.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;

/**
 * sdk请求的基础bean
 */

public class CossRequestBase {


    /**
     * 业务访问令牌
     */
    private String accessToken;

    /**
     * 交易id
     */
    private String transId;

    /**
     * 交易请求版本
     */
    private String version = "1.0";

    public String getAccessToken() {
        return accessToken;
    }

    public String getTransId() {
        return transId;
    }

    public String getVersion() {
        return version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 以当前时间生成默认交易id
     */
    public CossRequestBase() {
        // The current time is written as decimal digits and turned into bytes, which
        // DeviceUtils.bytesToHex then converts. For example, "123" becomes the bytes 0x31 0x32
        // 0x33. Two requests built in the same millisecond get the same transId.
        byte[] transIdBytes = String.valueOf(System.currentTimeMillis()).getBytes();
        this.transId = DeviceUtils.bytesToHex(transIdBytes);
    }
}
