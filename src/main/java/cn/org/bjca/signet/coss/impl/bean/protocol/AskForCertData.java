/*
 * Data of an askForCert answer: the certificate's status as the server reports it, and the
 * certificate itself, both as strings.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class AskForCertData {

    private String certStatus;
    private String cert;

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
