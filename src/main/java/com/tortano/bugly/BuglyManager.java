/*
 * Starts Bugly crash reporting once, only when the app configuration enables it.
 */
package com.tortano.bugly;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.tortano.other.AppConfig;

/**
 * Bugly 崩溃统计
 */
public final class BuglyManager {

    private static final BuglyManager INSTANCE = new BuglyManager();

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (AppConfig.isBuglyEnable()) {
            // The debug flag from AppConfig is passed as Bugly's debug mode.
            CrashReport.initCrashReport(application, AppConfig.getBuglyId(), AppConfig.isDebug());
        }
    }
}
