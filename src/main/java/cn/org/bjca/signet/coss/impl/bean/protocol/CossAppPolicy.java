/*
 * Wraps the list of CertPolicy entries for one app; RegisterData carries one as appPolicy. The
 * list is null until it is set.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

/**
 * Which certificates an app needs (stored as APP_POLICY).
 */
public class CossAppPolicy {

    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(List<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }

}
