/*
 * Stand-in for the AgentWeb library, which no registry serves: a plain android.webkit.WebView with
 * JavaScript on, built by the chain that AgentWebUtils calls. The url goes through the server
 * address setting (see com.lzy.okgo.OkGo).
 */
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.OkGo;

public class AgentWeb {
    private final Activity activity;
    private WebView webView;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        parent.addView(webView, params);
        return this;
    }

    /**
     * The plain WebView has no progress bar of its own to close.
     */
    public AgentWeb closeProgressBar() {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(OkGo.address(url));
        return this;
    }

    /**
     * The holder of the page's JavaScript objects is the AgentWeb itself here.
     */
    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
