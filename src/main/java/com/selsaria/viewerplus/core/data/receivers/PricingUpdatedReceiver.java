/*
 * Registers subclasses for the in-process pricing action and calls onPricingUpdated whenever
 * PricingUpdatedReceiver.sendBroadcast fires it.
 */
package com.selsaria.viewerplus.core.data.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local broadcast sent when the store's prices have arrived.
 */
public abstract class PricingUpdatedReceiver extends VPBroadcastReceiver {

    private static final String PRICING_UPDATED_NOTIFICATIONS = "com.selsaria.viewerplus.purchase.pricingupdated";

    @Override
    public void registerReceiver(Context context) {
        // Dropping any earlier registration first keeps a receiver from being registered twice and
        // then called twice for one broadcast.
        super.registerReceiver(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(PRICING_UPDATED_NOTIFICATIONS));
    }

    public static void sendBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PRICING_UPDATED_NOTIFICATIONS));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent carries no data, so it is not read.
        onPricingUpdated();
    }

    public abstract void onPricingUpdated();
}
