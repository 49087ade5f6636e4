/*
 * Base class for the app's Robolectric tests. Each test gets a fresh MockWebServer whose address
 * goes into the zzq.server system property. Tests queue replies with answer and read what the app
 * sent with request and paramData. The static helpers drive views and wait on the main looper,
 * because the app's network replies are only handled once the looper runs.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the screens under Robolectric with the server's answers given by the test: the server
 * address setting points the app at a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property is set after start because the port is only known once the server is
        // listening.
        System.setProperty("zzq.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * The next request the app sent; fails when none came.
     */
    protected RecordedRequest request() throws InterruptedException {
        // Waits at most five seconds, so a missing request fails the test instead of hanging it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request", request != null);
        return request;
    }

    protected static JSONObject paramData(RecordedRequest request) {
        // The app sends its JSON payload as the paramData query parameter; this parses it back
        // into an object.
        return JSON.parseObject(request.getRequestUrl().queryParameter("paramData"));
    }

    /**
     * Runs the main looper until the condition holds, at most five seconds.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Past the five-second deadline it returns without failing, so callers assert the
            // outcome themselves afterwards, as assertToast does.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(10);
        }
    }

    protected void save(String key, String value) {
        PreferencesUtils.putString(app, key, value);
    }

    /**
     * The class name of the next screen that activity started.
     */
    protected static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity has started nothing since the last call, because each
        // call consumes one started intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void assertToast(String text) throws InterruptedException {
        // Waits first because the toast may come from a network reply that has not yet been
        // handled.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
