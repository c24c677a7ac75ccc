/*
 * Settings for the gateway proxy: remote host and port, local address and port, flags, and
 * certificate options. It has setters only, because it is built and handed on as JSON and is never
 * read back.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol.gateway;

/**
 * 网关代理初始化数据，Gson序列化为srp_tcp_proxy_create_with_json的JSON参数
 */
public class InitData {

    private String host;

    private int port;

    private String localIP;

    private int localPort;

    private int flags;

    private CertOptions certOptions;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setCertOptions(CertOptions certOptions) {
        this.certOptions = certOptions;
    }
}
