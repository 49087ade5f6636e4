/*
 * Checks the splash screen. It is portrait and starts nothing for 900 ms. By one second it has
 * finished and opened the login screen, or the main screen when an "id" is saved. Leaving with
 * back before that second must leave nothing started.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import edu.alsanex.zhouzhouqing.ui.LaunchActivity;
import edu.alsanex.zhouzhouqing.ui.LoginActivity;
import edu.alsanex.zhouzhouqing.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchActivityTest extends AppTest {

    private LaunchActivity splash() {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Time is advanced in two steps, 900 then 100 ms, to show the switch happens near the
        // one-second mark and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void opensLoginAfterOneSecondWithoutSavedUser() {
        assertEquals(LoginActivity.class.getName(), next(splash()));
    }

    @Test
    public void opensMainForSavedUser() {
        save("id", "1001");
        assertEquals(MainActivity.class.getName(), next(splash()));
    }

    @Test
    public void backWithinTheSecondOpensNothing() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        splash.get().onBackPressed();
        // The activity is taken through pause, stop and destroy before the clock passes one
        // second.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(splash.get()));
    }
}
