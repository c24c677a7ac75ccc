/*
 * Base presenter that holds one view between attachView and detachView, and starts its own work in
 * init.
 */
package com.tortano.app;

/**
 * Presenter 基类：绑定视图时先调用 init()
 */
public abstract class AppPresenter<V extends IAbsView> implements IAppPresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
        // The view is stored before init() so init can already call getView().
        init();
    }

    @Override
    public void detachView() {
        // Afterwards getView() returns null, so asynchronous callbacks must check it.
        mView = null;
    }

    protected abstract void init();

    public V getView() {
        return mView;
    }
}
