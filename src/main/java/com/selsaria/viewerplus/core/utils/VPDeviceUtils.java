/*
 * Picks one of five given values by the screen's density bucket.
 */
package com.selsaria.viewerplus.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class VPDeviceUtils {

    /**
     * Returns the one of the given names that matches the screen's density.
     */
    public static String getDeviceDensity(Context context, String mdpi, String hdpi, String xhdpi, String xxhdpi, String xxxhdpi) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bucket includes its upper bound: 120 or 160 dpi gives mdpi, 280 gives xhdpi, 420
        // gives xxhdpi, and anything above 480 gives xxxhdpi.
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return mdpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return hdpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return xhdpi;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return xxhdpi;
        }
        return xxxhdpi;
    }
}
