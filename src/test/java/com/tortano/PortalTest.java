/*
 * Base for the portal tests. Before each test it starts a fresh PortalServer and stores the
 * address start() returns as the app's base URL; after each test it stops the server. The static
 * helpers wait for work the app finishes on request threads and take the Activities the app starts
 * off the queue, in order.
 */
package com.tortano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.tortano.http.HttpConstant;
import com.tortano.other.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.portal.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test with the portal server replacement on 127.0.0.1 and the app's base-URL setting on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    /**
     * A fresh server for every test, so its installs and errors start empty and users added in one
     * test never reach another.
     */
    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        server = new PortalServer(AppConfig.getMd5Salt());
        Hawk.put(HttpConstant.KEY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (100 ms of its clock a step) while the requests go on their own threads, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 steps of 20 ms real sleep plus 100 ms of looper clock, about 4 s of wall
        // time and 20 s of app time; the final assert fails the test if done never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the next Activity the app starts and returns its intent. */
    protected static Intent nextIntent() throws InterruptedException {
        // Peeks while waiting so nothing is consumed, then takes the intent off, so the next call
        // sees the following Activity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next Activity the app starts and returns its class name. */
    protected static String nextStarted() throws InterruptedException {
        return nextIntent().getComponent().getClassName();
    }

    protected static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
