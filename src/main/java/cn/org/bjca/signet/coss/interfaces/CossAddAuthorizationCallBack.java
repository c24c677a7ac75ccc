/*
 * Callback that receives the single result of adding an authorization.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossAddAuthorizationResult;

public interface CossAddAuthorizationCallBack {

    void onAddAuthorizationResult(CossAddAuthorizationResult result);
}
