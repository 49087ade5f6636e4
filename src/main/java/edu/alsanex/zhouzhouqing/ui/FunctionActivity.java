/*
 * Shows one web page hosted through an AgentWeb helper, with a JavaScript bridge named android
 * that lets the page close this activity. Load progress below 100 shows the shared progress view
 * and 100 hides it. A load error opens the error screen. The back key finishes the activity
 * instead of going back in the page history.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.AgentWebUtils;

public class FunctionActivity extends BaseActivity {

    private RelativeLayout mRlContent;
    private String url = "http://203.0.113.10:8110/php/zhijiaoyun/index.php/Home/Yindaoye/index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        initView();
    }

    private void initView() {
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        AgentWeb agentWeb = AgentWebUtils.loadUrlforactivity(this, mRlContent, webChromeClient, webViewClient, url);
        // Exposed to page scripts under the name android; only methods carrying the
        // JavascriptInterface annotation can be called from the page.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
            // This activity is not finished, so the error screen opens on top of the failed page.
            openActivity(ErrorWebActivity.class);
        }
    };


    /**
     * 提供给Web端的类
     */
    public class AndroidInterface {
        @JavascriptInterface // 供JS调用的Native方法必须加在所调用的方法上面，而且支持4.2以上的标准
        public void finishPage() {
            FunctionActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b = true;

        // Returning true for back consumes the key; other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
