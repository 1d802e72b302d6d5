/*
 * Base for the screen tests. Before each test it starts a WebServiceStub on a free loopback port,
 * points ServiceGenerator at it through api.endpoint, and registers one account, ann, with
 * password secret. After each test it stops the server and clears the property. Subclasses read
 * stub to check what the service stored.
 */
package org.mellatia.incidentcommandsimulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mellatia.stub.WebServiceStub;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the screens against the web service's replacement, started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
    protected final WebServiceStub stub = new WebServiceStub();
    private HttpServer server;

    @Before
    public void startStub() throws Exception {
        server = stub.serve(0);
        // createService reads this property on each call, so it must be set before any screen
        // makes a request.
        System.setProperty("api.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        Map<String, String> ann = new HashMap<>();
        ann.put("username", "ann");
        ann.put("email", "ann@example.com");
        ann.put("password", "secret");
        ann.put("name", "Ann");
        // Being the first account, ann gets user id 1, the id the video tests store.
        stub.register(ann, new HashMap<>());
    }

    @After
    public void stopStub() {
        server.stop(0);
        // Cleared so no later code is pointed at a stopped server.
        System.clearProperty("api.endpoint");
    }

    /** Lets Retrofit's callbacks, which arrive on the main looper, run until done or 5 s pass. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s. On timeout it returns quietly and the next assertion
        // reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
