/*
 * Crash screen. The static start method launches it from the Application with the Throwable as a
 * serializable extra. initData builds a text report of the device, display, Android and app
 * versions, install times and the stack trace. It wraps the report in an UploadErrorBean with type
 * "unexpectedexit" and the current time, and sends it through the SystemContractImpl presenter
 * registered in addPresenters. The presenter answers through uploadErrorSuccess or onError, which
 * only log or defer to the base class. Tapping the activity_upload_error_fl view restarts the app
 * at SplashActivity.
 */
package com.tortano.ui.view.error;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tortano.R;
import com.tortano.app.AppActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.splash.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * desc: app error
 */
public final class UploadErrorActivity extends AppActivity
        implements ISystemContract.IView {

    /**
     * A null Throwable launches nothing, so initData always finds an extra to print.
     * FLAG_ACTIVITY_NEW_TASK is required because an Application context has no task of its own.
     */
    public static void start(Application application, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Intent intent = new Intent(application, UploadErrorActivity.class);
        // Stored as a Serializable under "other" and read back with getSerializable in initData.
        intent.putExtra("other", throwable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    private StringBuilder mErrorInfo;
    private String mErrorType = "unexpectedexit";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    private ISystemContract.Presenter mSystemContract;

    private UploadErrorBean mUploadErrorBean;

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_upload_error;
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // The assignment inside the call keeps a typed reference to the same presenter the base
        // class registers, for the upload in initData.
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(R.id.activity_upload_error_fl);
    }

    @Override
    protected void initData() {
        mErrorInfo = new StringBuilder();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        String resolution;
        // Each bucket needs a density strictly above its lower bound. For example, 420 passes ">
        // 320" and gives xxhdpi, while exactly 320 falls through to xhdpi.
        if (metrics.densityDpi > 480) {
            resolution = "xxxhdpi";
        } else if (metrics.densityDpi > 320) {
            resolution = "xxhdpi";
        } else if (metrics.densityDpi > 240) {
            resolution = "xhdpi";
        } else if (metrics.densityDpi > 160) {
            resolution = "hdpi";
        } else if (metrics.densityDpi > 120) {
            resolution = "mdpi";
        } else {
            resolution = "ldpi";
        }
        // Fields are appended label after label with no separators, so the device details form one
        // run-on line until the stack-trace section.
        mErrorInfo.append("设备品牌：").append(android.os.Build.BRAND)
                .append("设备型号：").append(Build.MODEL)
                .append("设备类型：")
                .append(isTablet() ? "平板" : "手机");
        mErrorInfo.append("屏幕宽高：").append(displayWidth).append(" x ").append(displayHeight)
                .append("屏幕密度：").append(metrics.densityDpi)
                .append("目标资源：").append(resolution);
        mErrorInfo.append("安卓版本：").append(Build.VERSION.RELEASE)
                .append("SDK版本：").append(Build.VERSION.SDK_INT)
                .append("CPU架构：").append(Build.SUPPORTED_ABIS[0]);

        mErrorInfo.append("应用版本：").append(AppConfig.getVersionName())
                .append("版本代码：").append(AppConfig.getVersionCode());
        // If the package lookup fails, the install and crash times are left out but the report
        // still goes on to the stack trace.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_PERMISSIONS);
            mErrorInfo.append("首次安装：").append(DATE_FORMAT.format(new Date(packageInfo.firstInstallTime)))
                    .append("最近安装：").append(DATE_FORMAT.format(new Date(packageInfo.lastUpdateTime)))
                    .append("崩溃时间：").append(DATE_FORMAT.format(new Date()));
            Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UploadErrorActivity","error -- >> \n" + e.toString());
        }
        mErrorInfo.append("\n代码定位：").append("\n");
        Throwable throwable = (Throwable) getSerializable("other");
        // printStackTrace into a StringWriter captures the full trace, including causes, as text
        // for the report.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        mErrorInfo.append(stringWriter.toString());
        // The timestamp is taken when the report is built, not when the crash happened.
        mUploadErrorBean = new UploadErrorBean(mErrorInfo.toString(), mErrorType, System.currentTimeMillis());
        Log.e("UploadErrorActivity","uploadError------->>> \n" + stringWriter.toString());
        mSystemContract.uploadError(mUploadErrorBean,true);
    }

    @Override
    public void uploadErrorSuccess(UploadErrorBean uploadErrorBean) {
        Timber.e("uploadError uploadErrorSuccess");
    }

    @Override
    public void onError(String message) {
        super.onError(message);
    }

    /**
     * 重启应用，回到SplashAct页面
     */
    private void restartApp() {
        startActivity(SplashActivity.class);
        // Finishing removes the crash screen, so back navigation from the splash screen does not
        // return to it.
        finish();
    }

    public boolean isTablet() {
        // The masked size value is 3 for SCREENLAYOUT_SIZE_LARGE and 4 for XLARGE, so large and
        // extra-large screens count as tablets.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_upload_error_fl) {
            restartApp();
        }
    }
}
