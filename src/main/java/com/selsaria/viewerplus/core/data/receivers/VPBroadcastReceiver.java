package com.selsaria.viewerplus.core.data.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base of the app's local broadcast receivers. Subclasses register for their own action after
 * calling registerReceiver here, which drops an earlier registration so none is doubled.
 */
public abstract class VPBroadcastReceiver extends BroadcastReceiver {

    public void registerReceiver(Context context) {
        unregisterReceiver(context);
    }

    public void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
