/*
 * ActivityResponse implements it to end the activity on any status other than 200.
 */
package cn.org.bjca.signet.coss.impl.callback;

/**
 * Answer of HttpUtil.request, on the main thread: the parsed envelope, or a transport error.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onError(String errCode, String errMsg);
}
