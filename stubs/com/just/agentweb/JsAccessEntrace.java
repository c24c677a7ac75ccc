/* Stand-in for AgentWeb's JavaScript entry (com.just.agentweb): calls fn('arg', ...) in the page. */
package com.just.agentweb;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

public class JsAccessEntrace {

    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Each argument, even JSON text, is quoted here; AgentWeb passes JSON unquoted.
                js.append(i == 0 ? "" : ",").append(JSONObject.quote(params[i] == null ? "" : params[i]));
            }
        }
        js.append(')');
        mWebView.evaluateJavascript(js.toString(), callback);
    }
}
