/*
 * Extends the shared result base with a map from certificate type to certificate string; the
 * setter stores the given map itself, not a copy.
 */
package cn.org.bjca.unifysdk.coss.bean;

import java.util.Map;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.enums.CertType;

/**
 * 获取证书结果
 */
public class GetCertResult extends CossResultBase {

    private Map<CertType, String> userCertMap;

    public Map<CertType, String> getUserCertMap() {
        return userCertMap;
    }

    public void setUserCertMap(Map<CertType, String> userCertMap) {
        this.userCertMap = userCertMap;
    }
}
