/*
 * Robolectric tests of the launch path from the manifest's launcher activity: the chain of screens
 * to the newsstand, the purge of stored data on a version change, the wait for a pricing broadcast
 * under one store setting, and the splash banner. launch builds the launcher activity and runs the
 * main looper until it starts the next screen. It keeps that activity in mSplash for the
 * assertions. setUp starts the local server before any launch.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.receivers.PricingUpdatedReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context mContext;
    /**
     * Set by each launch, so it always holds the launcher activity built last.
     */
    private Activity mSplash;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mContext = VPApplication.staticContext;
    }

    /** Launches the manifest's launcher activity and waits for the next screen to be started. */
    private Intent launch() throws Exception {
        // The launch intent comes from the package manager, so the test starts whichever activity
        // the manifest marks as launcher.
        Intent launcher = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        mSplash = TestSupport.open(launcher);
        waitFor(() -> shadowOf(mSplash).peekNextStartedActivity() != null);
        return shadowOf(mSplash).getNextStartedActivity();
    }

    @Test
    public void chainEndsInTheNewsstandListingTheIssues() throws Exception {
        Intent next = launch();
        // The launcher finishes itself once it has started the next screen.
        assertTrue(mSplash.isFinishing());
        ListView list = TestSupport.open(next).findViewById(R.id.newsstand_list);
        assertEquals(2, list.getCount());
        assertEquals("Mate - January 2027", list.getItemAtPosition(0));
    }

    @Test
    public void purgeRunsAtOrBelowTheLimitOnlyAndTheVersionIsSaved() throws Exception {
        SharedPreferences prefs = mContext.getSharedPreferences("updateTask.data", Context.MODE_PRIVATE);
        for (int saved : new int[] {2, 3}) {
            // Clearing the preferences on each pass keeps one launch's saved values out of the
            // next.
            prefs.edit().clear().putInt("lastVersionCode", saved).commit();
            File data = new File(mContext.getFilesDir(), "data");
            // The data folder is recreated on each pass, so whether it is gone shows whether the
            // purge ran.
            data.mkdirs();
            launch();
            // the limit in the settings is 2; this version is 3
            assertEquals(saved <= 2, !data.exists());
            assertEquals(saved <= 2 ? 3 : -1, prefs.getInt("lastVersionCodePurge", -1));
            assertEquals(3, prefs.getInt("lastVersionCode", -1));
        }
    }

    @Test
    public void samsungWaitsForThePricingBroadcastOtherStoresDoNot() throws Exception {
        for (String store : new String[] {"SAMSUNG", "GOOGLE"}) {
            // Each pass registers a new receiver that records whether the next screen had already
            // been started when the pricing broadcast came, then unregisters itself so that it
            // does not also record the other pass's broadcast.
            final List<Boolean> startedAtBroadcast = new ArrayList<Boolean>();
            new PricingUpdatedReceiver() {
                @Override
                public void onPricingUpdated() {
                    startedAtBroadcast.add(shadowOf(mSplash).peekNextStartedActivity() != null);
                    unregisterReceiver(mContext);
                }
            }.registerReceiver(mContext);
            VPApplication.getInstance().getVPConfiguration().setProperty("store", store);
            launch();
            waitFor(() -> !startedAtBroadcast.isEmpty());
            // Under the store that waits, the next screen starts only after the broadcast, so
            // false is recorded; under the other store it has already started, so true is
            // recorded.
            assertEquals(!store.equals("SAMSUNG"), startedAtBroadcast.get(0));
        }
    }

    @Test
    public void bannerContainerShowsOnlyWhenAdvertisingHasABanner() throws Exception {
        launch();
        assertEquals(View.VISIBLE, mSplash.findViewById(R.id.container_banner_splash).getVisibility());
        // Pointing advertising at a file that does not exist gives no banner, so the container is
        // gone after the next launch.
        VPApplication.getInstance().getVPConfiguration().setProperty("advertising.path", "missing.json");
        launch();
        assertEquals(View.GONE, mSplash.findViewById(R.id.container_banner_splash).getVisibility());
    }
}
