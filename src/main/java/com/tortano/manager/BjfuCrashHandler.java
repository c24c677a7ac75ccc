/*
 * Sends every uncaught exception in the process to an error-report screen and then ends the
 * process. register installs one handler, which holds the Application, as the default for all
 * threads. On a crash it starts UploadErrorActivity with that Application and the throwable, then
 * kills the current process.
 */
package com.tortano.manager;

import android.app.Application;
import android.os.Process;

import com.tortano.ui.view.error.UploadErrorActivity;

/**
 * 崩溃捕获：未捕获的异常打开错误上报页，再结束当前进程
 */
public final class BjfuCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application mApplication;

    public static void register(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new BjfuCrashHandler(application));
    }

    private BjfuCrashHandler(Application application) {
        mApplication = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        UploadErrorActivity.start(mApplication, throwable);
        Process.killProcess(Process.myPid());
    }
}
