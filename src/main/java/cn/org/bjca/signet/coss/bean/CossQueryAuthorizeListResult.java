/*
 * Result bean that adds a list of CossQueryAuthorizeInfo entries to the CossResultBase fields; the
 * setter keeps the caller's list reference.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.impl.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class CossQueryAuthorizeListResult extends CossResultBase implements Serializable {
    private List<CossQueryAuthorizeInfo> cossQueryAuthorizeInfos;

    public List<CossQueryAuthorizeInfo> getCossQueryAuthorizeInfos() {
        return cossQueryAuthorizeInfos;
    }

    public void setCossQueryAuthorizeInfos(List<CossQueryAuthorizeInfo> cossQueryAuthorizeInfos) {
        this.cossQueryAuthorizeInfos = cossQueryAuthorizeInfos;
    }

    @Override
    public String toString() {
        // The list is rendered through JsonUtils.toJson, since CossQueryAuthorizeInfo has no
        // toString of its own and would otherwise show only default object text.
        return "CossQueryAuthorizeListResult{" +
                super.toString() +
                ", cossQueryAuthorizeInfos=" + JsonUtils.toJson(cossQueryAuthorizeInfos) +
                '}';
    }
}
