/*
 * Callback that receives the result object of one signing call.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignResult;

public interface CossSignCallBack {

    void onCossSign(CossSignResult result);
}
