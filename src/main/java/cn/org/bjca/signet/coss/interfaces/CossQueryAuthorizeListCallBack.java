/*
 * Callback that receives the list result of an authorization query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorizeListResult;

public interface CossQueryAuthorizeListCallBack {

    void onQueryResult(CossQueryAuthorizeListResult result);
}
