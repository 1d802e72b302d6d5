package org.mellatia.incidentcommandsimulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mellatia.stub.WebServiceStub;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the web service's replacement and points the app at it, then starts the app as Android
 * would, at SplashActivity, and prints the screen that the splash opens.
 * Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = new WebServiceStub().serve(0);
        // Must be set before the first service is created, since ServiceGenerator reads it then.
        System.setProperty("api.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances 3 s of looper time, as SplashActivityTest does, so the splash's delayed start
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if the splash started nothing, which then fails on getComponent().
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the splash's intent so its extras reach the opened screen.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Opened " + screen.getSimpleName() + ": " + opened.getTitle());
    }
}
