/*
 * Shows one module as a web page. start packs the ModuleBean into the intent, and initData reads
 * it back to set the title bar and load the module's redirect address in an AgentWeb view. A
 * JsInterface backed by a JsManager is exposed to the page's scripts. Activity results are handed
 * to JsInterface's static handler, back presses walk the web history first, and the AgentWeb
 * instance is destroyed with the activity.
 */
package com.tortano.ui.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.ui.bean.ModuleBean;

/**
 * 模块网页：标题为模块名称，页面为模块链接
 */
public final class WebActivity extends AbsActivity {

    private static final String KEY_MODULE = "module";

    private AgentWeb mAgentWeb;
    private JsManager mJsManager;

    public static void start(Context context, ModuleBean moduleBean) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_MODULE, moduleBean);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs the new task flag, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_web;
    }

    @Override
    protected void initData() {
        // Expects the extra written by start; without it moduleBean is null and the title call
        // throws.
        ModuleBean moduleBean = getIntent().getParcelableExtra(KEY_MODULE);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(moduleBean.getName());
        FrameLayout webFL = findViewById(R.id.web_fl);
        mAgentWeb = AgentWeb.with(this, webFL);
        mJsManager = new JsManager(this, mAgentWeb);
        // Added before go, so the first page loaded can already reach the interface under
        // JsInterface.NAME.
        mAgentWeb.getWebView().addJavascriptInterface(new JsInterface(mJsManager), JsInterface.NAME);
        mAgentWeb.go(moduleBean.getRedirect());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // back returns false when the web view has no earlier page, and only then does the
        // activity close.
        if (!mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.destroy();
        super.onDestroy();
    }
}
