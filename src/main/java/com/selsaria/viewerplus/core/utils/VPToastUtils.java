/*
 * Shows toasts through the application's static context, so callers need no activity.
 */
package com.selsaria.viewerplus.core.utils;

import android.widget.Toast;

import com.selsaria.viewerplus.core.VPApplication;

public class VPToastUtils {

    public static void showToast(String message) {
        Toast.makeText(VPApplication.staticContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToastWithDuration(int messageResId, int duration) {
        Toast.makeText(VPApplication.staticContext, messageResId, duration).show();
    }
}
