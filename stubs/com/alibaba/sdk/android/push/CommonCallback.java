/* Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), a push service that can't be
 * had here: the result callback of its calls. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
