/*
 * Application base that stores itself for getInstance and then calls its init hooks in a fixed
 * order. The hooks are empty here and meant to be overridden.
 */
package com.tortano.app;

import android.app.Application;

import com.tortano.manager.ActivityManager;

/**
 * Application 基类：onCreate 依次调用各初始化钩子，数据管理（Hawk）最先
 */
public class AppApplication extends Application {

    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that every hook below can already use getInstance().
        sInstance = this;
        initDataManager(this);
        // Registers the lifecycle callbacks before any activity is created, so the activity stack
        // starts complete.
        ActivityManager.getInstance().init(this);
        initToast(this);
        initTitleBar(this);
        initSmartRefreshLayout(this);
        initBugly(this);
        initPush(this);
    }

    public void initDataManager(Application application) {
    }

    public void initToast(Application application) {
    }

    public void initTitleBar(Application application) {
    }

    public void initSmartRefreshLayout(Application application) {
    }

    public void initBugly(Application application) {
    }

    public void initPush(Application application) {
    }
}
