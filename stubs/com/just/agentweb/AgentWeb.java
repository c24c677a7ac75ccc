/* Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper that no registry here serves: puts a
 * JavaScript-enabled WebView into a parent view, loads pages, goes back in its history and calls
 * JavaScript functions in the page. */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    private final WebView mWebView;
    private final JsAccessEntrace mJsAccessEntrace;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Context context, ViewGroup parent) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        parent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mJsAccessEntrace = new JsAccessEntrace(mWebView);
    }

    /** A WebView filling parent. */
    public static AgentWeb with(Context context, ViewGroup parent) {
        // Builds the WebView at once from a parent view; AgentWeb's own with takes an Activity or
        // Fragment and returns a builder, which is given the parent and then created and made
        // ready before go.
        return new AgentWeb(context, parent);
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    /** Goes one page back; false when the history has none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
    }
}
