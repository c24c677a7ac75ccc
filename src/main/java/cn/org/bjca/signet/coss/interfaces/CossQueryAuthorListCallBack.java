/*
 * Callback that receives the list result of an author query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorListResult;

public interface CossQueryAuthorListCallBack {

    void onQueryAuthorListResult(CossQueryAuthorListResult result);
}
