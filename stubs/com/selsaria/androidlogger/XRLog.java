package com.selsaria.androidlogger;

import android.util.Log;

/**
 * Stand-in for the maker's logging library: writes through android.util.Log under one tag.
 */
public class XRLog {
    private static final String TAG = "XRLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
