/*
 * Callback that receives the result of signing data.
 */
package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.unifysdk.coss.bean.SignDataResult;

/**
 * 对数据签名回调
 */
public interface SignDataCallBack {

    void onSignData(SignDataResult result);
}
