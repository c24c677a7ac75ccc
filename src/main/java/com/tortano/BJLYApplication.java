/*
 * Sets up the app's process-wide services by overriding the init hooks that AppApplication
 * declares: push, Bugly, pull-to-refresh defaults, toasts, title bars and the Hawk key-value
 * store. onCreate adds a crash handler and Soter on top of whatever the parent class starts. Two
 * private helpers prepare an unread-message service and a WebView resource cache. Each helper is a
 * self-contained setup step that changes only library-wide defaults or static state.
 */
package com.tortano;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.bar.initializer.LightBarInitializer;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.tortano.app.AppApplication;
import com.tortano.bugly.BuglyManager;
import com.tortano.manager.BjfuCrashHandler;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.other.SmartBallPulseFooter;
import com.tortano.other.ToastInterceptor;
import com.tortano.push.ali.ALiNotificationManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.soter.SoterManager;
import com.tortano.ui.service.MessageService;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 个性化应用Application
 */

public final class BJLYApplication extends AppApplication {

    /**
     * Filled in by initDataManager once Hawk has been built.
     */
    private DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered only after super.onCreate returns, so it is in place after all of the
        // parent's startup work.
        BjfuCrashHandler.register(this);
        // Given the application context rather than this object.
        SoterManager.getInstance().init(getApplicationContext());
    }

    @Override
    public void initPush(Application application) {
        // The notification side is set up before the push client starts.
        ALiNotificationManager.getInstance().init(application);
        // init returns the same manager, which allows initPush to be chained on it.
        ALiPushManager.getInstance().init(application).initPush();
    }

    private void initUnreadMessage() {
        // A plain started service, not a bound one, so it runs until it is stopped.
        startService(new Intent(this, MessageService.class));
    }

    @Override
    public void initBugly(Application application) {
        BuglyManager.getInstance().init(application);
    }

    private void initWebCache() {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        // 409600 * 1024 is computed in int arithmetic as 419430400, which is below
        // Integer.MAX_VALUE, so it does not overflow. The connect limit is 20 seconds and the read
        // limit is 30 seconds. FORCE is the library's forced-cache mode.
        builder
                .setCacheSize(409600 * 1024)
                .setDebug(AppConfig.isDebug())
                .setConnectTimeoutSecond(20l)
                .setReadTimeoutSecond(30l)
                .setCacheType(CacheType.FORCE);
        // Files under the assets "vue" folder can be matched against requests by the interceptor.
        builder.setAssetsDir("vue");
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    @Override
    public void initSmartRefreshLayout(Application application) {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // A new header is built per layout and tinted with the app's accent color.
            return new MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color));
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new SmartBallPulseFooter(context);
        });
        //设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            //允许内容在头部之下
            layout.setEnableHeaderTranslationContent(true);
            //允许内容在底部之上
            layout.setEnableFooterTranslationContent(true);
            //没有更多数据时底部跟随内容
            layout.setEnableFooterFollowWhenNoMoreData(true);
            //内容不满一页也能上拉加载
            layout.setEnableLoadMoreWhenContentNotFull(true);
            //越界回弹(上下拉)
            layout.setEnableOverScrollDrag(true);
        });
    }

    @Override
    public void initToast(Application application) {
        // The anonymous style changes only the corner radius of the stock black toast.
        ToastUtils.init(application, new ToastBlackStyle(application) {
            @Override
            public int getCornerRadius() {
                // getDimension returns pixels as a float, and the cast truncates, so 7.9 becomes
                // 7.
                return (int) application.getResources().getDimension(R.dimen.button_round_size);
            }
        });
        // Set after init so the interceptor applies to toasts from the configured utility.
        ToastUtils.setToastInterceptor(new ToastInterceptor());
    }

    @Override
    public void initTitleBar(Application application) {
        TitleBar.setDefaultInitializer(new LightBarInitializer() {

            @Override
            public Drawable getBackgroundDrawable(Context context) {
                // Colors are resolved through the application rather than the per-bar context, so
                // every bar gets the same values.
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon(Context context) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arrows_left_ic);
                // SRC_ATOP tints the arrow's opaque pixels white and keeps its shape.
                drawable.setColorFilter(ContextCompat.getColor(application, R.color.white), PorterDuff.Mode.SRC_ATOP);
                return drawable;
            }

            @Override
            protected TextView createTextView(Context context) {
                return new AppCompatTextView(context);
            }

            @Override
            public TextView getTitleView(Context context) {
                // The parent builds the view first, and only its text color is changed here.
                TextView titleView = super.getTitleView(context);
                titleView.setTextColor(ContextCompat.getColor(application, R.color.white));
                return titleView;
            }
        });
    }

    @Override
    public void initDataManager(Application application) {
        Hawk.init(application)
                .setEncryption(new NoEncryption())
                .build();
        // Runs after build() so that Hawk is ready before the manager instance is obtained.
        mDataManager = DataManager.getInstance();
    }

}
