/*
 * Runs the launch screen: it hides the status bar and shows an upper-cased build-type badge only
 * in debug builds. It compares the app's version code with the one saved in system info. If they
 * differ, it uploads install information, saves the new code on success and moves on. If they
 * match, or the upload reports an error, it goes straight on. Every path opens the main screen
 * after 2 seconds and finishes this activity; the back key is ignored meanwhile.
 */
package com.tortano.ui.view.splash;

import android.content.Intent;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.widget.view.SlantedTextView;

/**
 *    启动页
 */
public final class SplashActivity extends AbsActivity implements ISystemContract.IView {

    private SlantedTextView mDebugView;
    private ISystemContract.Presenter mSystemContract;

    @Override
    protected void initView() {
        super.initView();
        // Turns off the base activity's token-check flag for this screen.
        mIsNeedCheckToken = false;
        mDebugView = findViewById(R.id.activity_splash_debug_iv);

        // A false dark-font setting keeps the status bar text light.
        getStatusBarConfig().statusBarDarkFont(false).init();
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected void initData() {
        // Example: a build type of "debug" is shown as "DEBUG". INVISIBLE rather than GONE keeps
        // the badge's layout space in release builds.
        mDebugView.setText(AppConfig.getBuildType().toUpperCase());
        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        }else {
            mDebugView.setVisibility(View.INVISIBLE);
        }
        // Example: current code 12 and saved code 11 differ, so the upload runs; if both are 12,
        // the main screen opens after the delay.
        SystemInfoBean systemInfoBean = mDataManager.getSysInfoData();
        // 判断当前的版本号和之前保存的版本号一致
        if (AppConfig.getVersionCode() != systemInfoBean.getVersionCode()) {
            // 如果不一致，上传安装信息
            mSystemContract.uploadInstall();
        } else {
            // 如果一致，那么就跳转到主页
            openMain();
        }
    }

    @Override
    public void uploadInstallSuccess() {
        // Saving the new code sends the next launch down the matching-version branch, so the
        // upload is not repeated.
        SystemInfoBean systemInfoBean = mDataManager.getSysInfoData();
        // 记录最新的版本号
        systemInfoBean.setVersionCode(AppConfig.getVersionCode());
        mDataManager.setSysInfoData(systemInfoBean);
        openMain();
    }

    private void openMain() {
        // The 2000 ms delay applies on every path, and finish removes the splash from the back
        // stack.
        postDelayed(() -> {
            MainActivity.start(getContext());
            getActivity().overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
            finish();
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键的逻辑
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        // An upload failure still opens the main screen, but the version code is not saved, so the
        // next launch tries the upload again.
        openMain();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Adds full status-bar hiding to the base configuration.
        return super.createStatusBarConfig()
                // 隐藏状态栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务栈的根 Activity
        if (!isTaskRoot()){
            // When the launcher starts this activity while it is not the task root, it finishes
            // without calling super.initActivity, so the splash flow is not started again.
            Intent intent = getIntent();
            if (intent != null){
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())){
                    finish();
                    return;
                }
            }
        }
        super.initActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_splash;
    }

}
