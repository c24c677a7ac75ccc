/*
 * Callback that receives the single result of a PIN change.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossModifyPinResult;

public interface CossModifyPinCallBack {

    void onModifyPinResult(CossModifyPinResult result);
}
