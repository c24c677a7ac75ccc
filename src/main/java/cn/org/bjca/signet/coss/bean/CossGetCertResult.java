/*
 * Maps each CertType to a certificate string. The field is declared as HashMap, a Serializable
 * type, and Java serialization of this result also needs the CertType keys to be serializable.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.enums.CertType;
import java.io.Serializable;
import java.util.HashMap;

public class CossGetCertResult extends CossResultBase implements Serializable {

    private HashMap<CertType, String> certMap;

    public HashMap<CertType, String> getCertMap() {
        return certMap;
    }

    public void setCertMap(HashMap<CertType, String> certMap) {
        this.certMap = certMap;
    }

    @Override
    public String toString() {
        return "CossGetCertResult{" +
                super.toString() +
                ", certMap=" + certMap +
                '}';
    }
}
