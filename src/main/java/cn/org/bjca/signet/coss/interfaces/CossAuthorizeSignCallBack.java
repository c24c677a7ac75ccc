/*
 * Callback that receives the single result of an authorized signing.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossAuthorizedSignResult;

public interface CossAuthorizeSignCallBack {

    void onAuhthorizeSignResult(CossAuthorizedSignResult result);
}
