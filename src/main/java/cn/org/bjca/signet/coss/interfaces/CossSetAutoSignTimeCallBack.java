/*
 * Callback that receives the base result of setting auto-sign time.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

public interface CossSetAutoSignTimeCallBack {

    void onCossSetAutoSignTimeResult(CossResultBase result);
}
