/*
 * Callback that receives the result of setting a signature image.
 */
package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.unifysdk.coss.bean.SignImageResult;

/**
 * 设置签名图片回调
 */
public interface SetSignImageCallBack {

    void onSignImageResult(SignImageResult result);
}
