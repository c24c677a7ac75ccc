/*
 * Callback that receives the result of getting a signature image.
 */
package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.unifysdk.coss.bean.SignImageResult;

/**
 * 获取签名图片回调
 */
public interface GetSignImageCallBack {

    void onSignImageResult(SignImageResult result);
}
