/*
 * Tab version of WebActivity. newInstance stores the address in the arguments, and initData builds
 * an AgentWeb view in the host activity, wires the same JsManager and JsInterface pair, and loads
 * that address. Results go to JsInterface's static handler, and the web view is destroyed together
 * with the fragment's view.
 */
package com.tortano.ui.view.web;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.app.AppFragment;

/**
 * 网页标签页
 */
public final class WebFragment extends AppFragment<AbsActivity> {

    private static final String KEY_URL = "url";

    private AgentWeb mAgentWeb;
    private JsManager mJsManager;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_fragment_web;
    }

    @Override
    protected void initData() {
        FrameLayout webFL = findViewById(R.id.web_fl);
        mAgentWeb = AgentWeb.with(getAttachActivity(), webFL);
        mJsManager = new JsManager(this, mAgentWeb);
        mAgentWeb.getWebView().addJavascriptInterface(new JsInterface(mJsManager), JsInterface.NAME);
        // getArguments is non-null only when the fragment was made by newInstance.
        mAgentWeb.go(getArguments().getString(KEY_URL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Destroyed with the layout that holds the web view, not in onDestroy.
        mAgentWeb.destroy();
        super.onDestroyView();
    }
}
