/*
 * Callback that receives the result of getting the user's certificates.
 */
package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.unifysdk.coss.bean.GetCertResult;

/**
 * 获取证书回调
 */
public interface GetCertCallBack {

    void onGetCertResult(GetCertResult result);
}
