/*
 * Callback that receives the result object of a PIN signing call.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;

public interface CossSignPinCallBack {

    void onCossSignPin(CossSignPinResult result);
}
