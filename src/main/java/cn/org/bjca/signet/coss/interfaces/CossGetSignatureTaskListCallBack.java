/*
 * Callback that receives the list result of a signature task query.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;

public interface CossGetSignatureTaskListCallBack {

    void onGetSignatureTaskList(CossGetSignListResult result);
}
