/*
 * Starts screens from wherever the app currently is, using the top Activity when one exists and
 * the Application otherwise. openApp gates modules behind the stored login flag and sends users to
 * LoginActivity when needed. openActivity builds an Intent with optional extras.
 */
package com.tortano.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.login.LoginActivity;
import com.tortano.ui.view.web.WebActivity;

/**
 * 页面跳转管理：模块页面与登录校验
 */
public final class OpenActivityManager {

    private static final OpenActivityManager INSTANCE = new OpenActivityManager();

    public static OpenActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * False when no user is stored, since the fallback bean's login flag defaults to false.
     */
    public boolean checkLogin() {
        return DataManager.getInstance().getUserInfoData().isLogin();
    }

    /**
     * A module that is not open needs a logged-in user; without one the login page opens instead.
     */
    public void openApp(ModuleBean moduleBean) {
        if (!moduleBean.isOpen() && !checkLogin()) {
            LoginActivity.start(getContext());
            return;
        }
        WebActivity.start(getContext(), moduleBean);
    }

    /**
     * Opens an Activity from the top one, for a result with requestCode when forResult is set.
     */
    public void openActivity(Class<? extends Activity> clazz, Bundle bundle, boolean forResult, int requestCode) {
        Context context = getContext();
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A result can only come back to an Activity. From the Application context the request
        // code is dropped and the screen opens normally.
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an Activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private Context getContext() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        return activity != null ? activity : ActivityManager.getInstance().getApplication();
    }
}
