/*
 * Callback that receives the result of fetching a signature picture.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;

public interface CossGetSignPicCallBack {

    void onCossGetSignPicResult(CossGetSignPicResult result);
}
