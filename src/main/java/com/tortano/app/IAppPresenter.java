/*
 * Contract an activity or fragment uses to bind presenters and release them.
 */
package com.tortano.app;

/**
 * Presenter 基础接口：绑定与解绑视图
 */
public interface IAppPresenter<V extends IAbsView> {

    void attachView(V view);

    void detachView();
}
