/*
 * Receives the identity page's finished OCRParams, success or failure alike.
 */
package cn.org.bjca.identifycore.callback;

import cn.org.bjca.identifycore.params.OCRParams;

/**
 * 身份信息页的结果回调：成功时 errCode 为 "0x0000"，否则为错误码（如取消 "0x0021"）。
 */
public interface OcrCallback {

    void onResult(OCRParams params);
}
