/*
 * Starts the app as its host does, under Robolectric, against the server stand-in of stubs/:
 * `mvn -q test -Dtest=Start`. It opens the manifest's launcher activity, lets the splash's second
 * pass, prints the screen that then shows and draws it into target/start.png. Not one of the tests.
 */
package edu.alsanex.zhouzhouqing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Builds the screen named by the intent's component with that same intent, then runs the main
     * looper so that work posted during creation has run before the screen is returned.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port; the app is pointed at it through zzq.server before any
        // screen is built, so every request made from then on goes there.
        HttpServer server = StubServer.start(0, "stubs/server/data.json");
        System.setProperty("zzq.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the paused main looper's clock on by one second; without it the splash's delayed
        // start would not have run and getNextStartedActivity would have nothing to give.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity shown = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("showing: " + shown.getClass().getName());
        View screen = shown.getWindow().getDecorView();
        // The decor view has a size because setup laid it out, and the native graphics mode makes
        // the drawing hold real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
