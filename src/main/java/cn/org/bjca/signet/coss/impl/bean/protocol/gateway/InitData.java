package cn.org.bjca.signet.coss.impl.bean.protocol.gateway;

public class InitData {

    private String host;
    private int port;
    private String localIP;
    private int localPort;
    private int flags;
    private CertOptions certOptions;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public CertOptions getCertOptions() {
        return certOptions;
    }

    public void setCertOptions(CertOptions certOptions) {
        this.certOptions = certOptions;
    }

}
