/*
 * Tracks live activities through application lifecycle callbacks, keeping them ordered so that the
 * most recently created or resumed one is last. init registers the callbacks and must run before
 * getApplication or getTopActivity give useful results. Example: A and B are created, giving A
 * then B. The user goes back to A while B is still alive, so resuming A moves it to the end and A
 * is on top. Destroying B then leaves only A.
 */
package com.tortano.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：记录存活的 Activity，最后创建或回到前台的在栈顶
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (mApplication != null) {
            // Calling init again unregisters the previous application first, so callbacks are
            // never registered twice.
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    private void toTop(Activity activity) {
        // Removing first keeps each activity in the list only once.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toTop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // References are held until destroy, so a stopped activity can still be the top.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
