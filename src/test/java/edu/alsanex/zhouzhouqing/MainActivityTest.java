/*
 * Checks that each entry button of the main screen starts the right screen: guide, feedback and
 * password change by class, and the space button a web page that carries, as its url extra, the
 * value saved under spaceUrl.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import edu.alsanex.zhouzhouqing.ui.FeedbackActivity;
import edu.alsanex.zhouzhouqing.ui.FunctionActivity;
import edu.alsanex.zhouzhouqing.ui.MainActivity;
import edu.alsanex.zhouzhouqing.ui.PwdChangeActivity;
import edu.alsanex.zhouzhouqing.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void entriesOpenTheirScreens() {
        save("spaceUrl", "http://s/7");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.bt_guide);
        assertEquals(FunctionActivity.class.getName(), next(activity));
        click(activity, R.id.bt_space);
        // Read directly rather than through next, because the space intent's url extra has to be
        // checked as well as its class.
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("http://s/7", space.getStringExtra("url"));
        click(activity, R.id.bt_feedback);
        assertEquals(FeedbackActivity.class.getName(), next(activity));
        click(activity, R.id.bt_pwd_change);
        assertEquals(PwdChangeActivity.class.getName(), next(activity));
    }
}
