/*
 * Base fragment that mirrors AppActivity for fragments. onCreateView inflates the layout, attaches
 * presenters, then runs initView and initData. onDestroyView detaches and clears the presenters.
 * Because onCreateView runs again whenever the view is recreated, clearing prevents duplicate
 * presenters.
 */
package com.tortano.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.tortano.action.ToastAction;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类：布局、Presenter、点击
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements IAbsView, ToastAction, View.OnClickListener {

    private final List<IAppPresenter> mPresenters = new ArrayList<>();
    private A mActivity;
    private View mView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A is erased to AppActivity, so this cast fails only for a host that is not an
        // AppActivity. A wrong subclass fails later, where getAttachActivity() is used.
        mActivity = (A) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initView so findViewById works there. The false flag leaves adding the
        // view to the container to the fragment manager.
        mView = inflater.inflate(getLayoutId(), container, false);
        addPresenters();
        initView();
        initData();
        return mView;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected abstract void initData();

    protected void addPresenters() {
    }

    @SuppressWarnings("unchecked")
    protected void addToPresenters(IAppPresenter presenter) {
        presenter.attachView(this);
        mPresenters.add(presenter);
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // mView is null until onCreateView has run, so calls made earlier throw
        // NullPointerException.
        return mView.findViewById(id);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void openApp(ModuleBean moduleBean) {
        OpenActivityManager.getInstance().openApp(moduleBean);
    }

    @Override
    public void onError(String message) {
        toast(message);
    }

    @Override
    public void onDestroyView() {
        for (IAppPresenter presenter : mPresenters) {
            presenter.detachView();
        }
        // Clearing matters because the next onCreateView calls addPresenters again.
        mPresenters.clear();
        super.onDestroyView();
    }
}
