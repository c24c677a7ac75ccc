/*
 * Callback that receives the base result of refusing a sign job.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

public interface CossRefuseSignJobIDCallBack {

    void onRefuseResult(CossResultBase result);
}
