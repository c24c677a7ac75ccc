/*
 * Callback a view implements to receive request error messages.
 */
package com.tortano.app;

/**
 * 视图基础接口：请求失败时的回调
 */
public interface IAbsView {

    void onError(String message);
}
