package com.selsaria.viewerplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.ui.newsstand.VPNewsstandActivity;

import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.StubServer;

/** Starts the server stand-in at the app's configured port, opens activities, waits for background work. */
public class TestSupport {

    public static void startServer() throws Exception {
        StubServer.start(new URL(VPApplication.getInstance().getVPConfiguration().getProperty("server.url")).getPort());
    }

    /** Fetches the catalog, as the splash does, then opens the newsstand. */
    public static Activity openNewsstand() throws Exception {
        startServer();
        final boolean[] fetched = {false};
        VPApplication.getInstance().getCatalogManager().fetchCatalog((catalog, result) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        return Robolectric.buildActivity(VPNewsstandActivity.class).setup().get();
    }

    /** Opens the activity that the intent names, as Android would. */
    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
