/*
 * Turns each ResultBean emitted by a Retrofit Observable into one success hook or an error message
 * for the view. onNext chooses the branch from the e code and the flags fixed at construction.
 * onError treats transport failures like a non-zero code, so both end in showError. Subclasses
 * override only the hooks they need; the rest do nothing.
 */
package com.tortano.app;

import com.tortano.http.pojo.ResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果观察者：e 不为 0 或请求失败时（showError 为真）交给视图的 onError；
 * 成功时 isEmpty 调用 onSuccess()，isUpload 调用 onUploadFileSuccess，否则 onSuccess(数据)
 */
public abstract class AbsObserver<T> implements Observer<ResultBean<T>> {

    private final IAbsView mView;
    private final boolean mIsEmpty;
    private final boolean mShowError;
    private final boolean mIsUpload;

    public AbsObserver(IAbsView view) {
        this(view, false);
    }

    public AbsObserver(IAbsView view, boolean isEmpty) {
        this(view, isEmpty, true);
    }

    public AbsObserver(IAbsView view, boolean isEmpty, boolean showError) {
        this(view, isEmpty, showError, false);
    }

    /**
     * The shorter constructors default to isEmpty false, showError true and isUpload false.
     */
    public AbsObserver(IAbsView view, boolean isEmpty, boolean showError, boolean isUpload) {
        mView = view;
        mIsEmpty = isEmpty;
        mShowError = showError;
        mIsUpload = isUpload;
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultBean<T> result) {
        if (result.getE() != 0) {
            showError(result.getMessage());
        } else if (mIsUpload) {
            onUploadFileSuccess(result.getD());
        } else if (mIsEmpty) {
            onSuccess();
        } else {
            onSuccess(result.getD());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Some throwables carry no message; toString() then still yields at least the exception
        // class name.
        showError(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected void onSuccess(T t) {
    }

    protected void onSuccess() {
    }

    protected void onUploadFileSuccess(T t) {
    }

    /**
     * Messages are silently dropped when showError is false or no view was given.
     */
    private void showError(String message) {
        if (mShowError && mView != null) {
            mView.onError(message);
        }
    }
}
