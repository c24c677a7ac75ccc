/*
 * Callback that receives the result of a certificate request call.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

public interface CossReqCertCallBack {

    void onCossReqCert(CossReqCertResult result);
}
