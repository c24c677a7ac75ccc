/*
 * Callback that receives the combined result of one batch signing call.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;

public interface CossBatchSignCallBack {

    void onCossBatchSignResult(CossBatchSignResult result);
}
