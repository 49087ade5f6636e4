/*
 * Tests the web-based screens: the guide screen loads its fixed path on the configured server,
 * shows its progress dialog below 100 and hides it at 100, and is closed by the page or the back
 * key; the web screen loads the url it is given and moves to the error screen when loading fails;
 * the error screen shows its title and closes on its back arrow.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.ui.ErrorWebActivity;
import edu.alsanex.zhouzhouqing.ui.FunctionActivity;
import edu.alsanex.zhouzhouqing.ui.WebviewActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends AppTest {

    /**
     * AgentWeb adds its WebView as the parent's first child, so this shadow gives the loaded url,
     * the clients and the JavaScript objects the screen set.
     */
    private static ShadowWebView web(Activity activity, int parent) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(parent)).getChildAt(0));
    }

    @Test
    public void guidePageLoadsShowsProgressAndIsClosedByThePage() throws Exception {
        FunctionActivity activity = Robolectric.setupActivity(FunctionActivity.class);
        ShadowWebView web = web(activity, R.id.rl_content);
        // Expected on the configured server because AgentWeb.go passes the url through
        // OkGo.address before loading it.
        assertEquals(System.getProperty("zzq.server") + "/php/zhijiaoyun/index.php/Home/Yindaoye/index",
                web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(null, 40);
        assertTrue(activity.progres.isShowing());
        web.getWebChromeClient().onProgressChanged(null, 100);
        assertFalse(activity.progres.isShowing());
        // Found by reflection, which needs nothing of the object's class; the annotation is
        // checked because on newer Android a WebView lets a page call only annotated methods.
        Object android = web.getJavascriptInterface("android");
        Method finishPage = android.getClass().getMethod("finishPage");
        assertTrue(finishPage.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        finishPage.invoke(android);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesGuidePage() {
        FunctionActivity activity = Robolectric.setupActivity(FunctionActivity.class);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsGivenUrlAndOpensErrorPageOnFailure() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", "http://s/7");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        ShadowWebView web = web(activity, R.id.Rl_content);
        assertEquals("http://s/7", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(null, 40);
        assertTrue(activity.progres.isShowing());
        web.getWebViewClient().onReceivedError(null, -2, "host", "http://s/7");
        assertEquals(ErrorWebActivity.class.getName(), next(activity));
    }

    @Test
    public void errorPageTitleAndBackArrow() {
        ErrorWebActivity activity = Robolectric.setupActivity(ErrorWebActivity.class);
        assertEquals("出错了", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        click(activity, R.id.iv_left);
        assertTrue(activity.isFinishing());
    }
}
