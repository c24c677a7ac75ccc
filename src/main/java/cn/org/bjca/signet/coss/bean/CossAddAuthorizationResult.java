/*
 * Result bean that adds a list of CossAddAuthorizationInfo entries to whatever CossResultBase
 * holds; the setter keeps the caller's list reference rather than copying it.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.impl.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class CossAddAuthorizationResult extends CossResultBase implements Serializable {

    private List<CossAddAuthorizationInfo> cossAddAuthorizationInfos;

    public List<CossAddAuthorizationInfo> getCossAddAuthorizationInfos() {
        return cossAddAuthorizationInfos;
    }

    public void setCossAddAuthorizationInfos(List<CossAddAuthorizationInfo> cossAddAuthorizationInfos) {
        this.cossAddAuthorizationInfos = cossAddAuthorizationInfos;
    }

    @Override
    public String toString() {
        // Puts the base class's own toString text first, then renders the list through
        // JsonUtils.toJson instead of relying on each element's toString.
        return "CossAddAuthorizationResult{" +
                super.toString() +
                ", cossAddAuthorizationInfos=" + JsonUtils.toJson(cossAddAuthorizationInfos) +
                '}';
    }
}
