package io.fabric.sdk.android;

import android.content.Context;

import com.selsaria.androidlogger.XRLog;

/**
 * Stand-in for the Fabric crash reporting service: it only logs that a kit was started.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
        XRLog.d("Fabric started with %d kit(s)", kits.length);
    }
}
