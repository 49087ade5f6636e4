/*
 * Builds an AgentWeb inside the given RelativeLayout, sized to fill it, with the progress bar
 * closed and the caller's chrome and view clients attached. It then starts loading url and returns
 * that instance.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;

import edu.alsanex.zhouzhouqing.ui.BaseActivity;

public class AgentWebUtils {

    /**
     * Each call builds a new AgentWeb; nothing is cached here.
     */
    public static AgentWeb loadUrlforactivity(BaseActivity mActivity, RelativeLayout layoutView,
                                              WebChromeClient webChromeClient, WebViewClient webViewClient, String url) {
        return AgentWeb.with(mActivity)//自定父布局
                .setAgentWebParent(layoutView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

                .closeProgressBar()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }
}
