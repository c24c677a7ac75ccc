/*
 * Base activity that runs a fixed start-up order: attach presenters, set the layout, init views,
 * then load data. It also gives subclasses shortcuts for clicks, intents and delayed work.
 * Presenters added through addToPresenters are detached in onDestroy. After that, their getView()
 * returns null, so late request callbacks find no view.
 */
package com.tortano.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tortano.action.ToastAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：布局、Presenter、点击、状态栏
 */
public abstract class AppActivity extends AppCompatActivity implements IAbsView, ToastAction, View.OnClickListener {

    /**
     * One main-thread Handler shared by every activity; its callbacks run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final List<IAppPresenter> mPresenters = new ArrayList<>();
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        // Presenters are attached before setContentView. Their init() runs inside attachView and
        // therefore cannot reach views yet.
        addPresenters();
        setContentView(getLayoutId());
        initView();
        initData();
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

    public ImmersionBar getStatusBarConfig() {
        // Built on first call and cached, so an override of createStatusBarConfig is consulted
        // only once.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable is skipped if the activity has been destroyed by the time the delay ends;
        // it still stays queued until then.
        HANDLER.postDelayed(() -> {
            if (!isDestroyed()) runnable.run();
        }, delayMillis);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // An id not found in the current layout gives a null view and a NullPointerException
            // here.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public Serializable getSerializable(String key) {
        return getIntent().getSerializableExtra(key);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void onError(String message) {
        toast(message);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy() leaves presenters without a view once the activity is
        // gone.
        for (IAppPresenter presenter : mPresenters) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
