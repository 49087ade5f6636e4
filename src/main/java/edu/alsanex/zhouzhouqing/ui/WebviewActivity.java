/*
 * Shows a web page whose address comes from the "url" intent extra. AgentWebUtils builds the web
 * view inside Rl_content and installs the two clients defined here. The chrome client ties the
 * progress indicator to page progress, and the view client opens ErrorWebActivity when loading
 * fails.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.AgentWebUtils;

public class WebviewActivity extends BaseActivity {

    private RelativeLayout mRlContent;
    private String url;
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every update below 100 shows the indicator again, and 100 hides it: 40 shows it, 100
            // dismisses it.
            if (newProgress < 100) {
                showPb();
            } else {
                dismissPb();
            }
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error screen opens on top without finishing this activity, so back returns to
            // the failed page.
            openActivity(ErrorWebActivity.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();

    }

    private void initView() {
        // Null when the starter passed no "url" extra; the value goes to AgentWebUtils as it is.
        url = getIntent().getStringExtra("url");
        mRlContent = (RelativeLayout) findViewById(R.id.Rl_content);
        AgentWebUtils.loadUrlforactivity(this, mRlContent, webChromeClient, webViewClient, url);
    }
}
