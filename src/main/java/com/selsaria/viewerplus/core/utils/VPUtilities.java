/*
 * Static helpers on the application's static context: network and screen-size checks, the app's
 * version code, and a timer that shows a view and can hide it later.
 */
package com.selsaria.viewerplus.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;

import com.selsaria.viewerplus.core.VPApplication;

public class VPUtilities {

    private static final long VISIBILITY_TIMEOUT_MILLIS = 2000;

    public static boolean isConnectionAvailable() {
        ConnectivityManager manager = (ConnectivityManager) VPApplication.staticContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both give false.
        return network != null && network.isConnected();
    }

    public static boolean isTablet() {
        // The mask keeps only the size bits, so large and xlarge screens count as tablets and
        // small or normal ones don't.
        int size = VPApplication.staticContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getAppVersionCode() {
        Context context = VPApplication.staticContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding the app's own package is turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the view and restarts its timer; when hideAfterTimeout is set, the view is hidden once
     * the timer ends.
     */
    public static CountDownTimer handleVisibilityTimer(final View view, CountDownTimer timer, final boolean hideAfterTimeout) {
        // Cancelling the previous timer stops it from hiding the view early, so callers keep the
        // returned timer and pass it back.
        if (timer != null) {
            timer.cancel();
        }
        view.setVisibility(View.VISIBLE);
        // The tick interval equals the timeout, so only onFinish does any work, two seconds after
        // start.
        CountDownTimer newTimer = new CountDownTimer(VISIBILITY_TIMEOUT_MILLIS, VISIBILITY_TIMEOUT_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (hideAfterTimeout) {
                    view.setVisibility(View.GONE);
                }
            }
        };
        return newTimer.start();
    }
}
