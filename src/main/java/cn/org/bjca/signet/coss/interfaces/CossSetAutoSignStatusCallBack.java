/*
 * Callback that receives the base result of setting auto-sign status.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

public interface CossSetAutoSignStatusCallBack {

    void onSetAutoSignResult(CossResultBase result);
}
