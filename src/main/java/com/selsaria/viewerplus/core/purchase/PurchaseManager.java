/*
 * Connects to the store named in configuration and fetches prices for a list of items, then tells
 * local receivers through PricingUpdatedReceiver that pricing has been updated.
 */
package com.selsaria.viewerplus.core.purchase;

import android.content.Context;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.receivers.PricingUpdatedReceiver;
import com.selsaria.viewerplus.core.purchase.callback.OnPurchaseManagerStartupFinished;

import java.util.ArrayList;
import java.util.List;

import billing.BillingStore;

/**
 * Talks to the configured app store.
 */
public class PurchaseManager implements IPurchaseManager {

    private final Context mContext;
    private final VPConfiguration mConfiguration;

    public PurchaseManager(Context context, VPConfiguration configuration) {
        mContext = context;
        mConfiguration = configuration;
    }

    @Override
    public void startUp(Context context, OnPurchaseManagerStartupFinished listener) {
        // The store enum's name picks the billing store; the listener gets connect's result on the
        // calling thread before startUp returns.
        listener.onStartupFinished(BillingStore.connect(getStore().name()));
    }

    @Override
    public VPConfiguration.Store getStore() {
        return mConfiguration.getStore();
    }

    @Override
    public void populatePrices(List<IPurchasableItem> items) {
        // SKUs are gathered in item order; an empty list still queries the store and still
        // broadcasts.
        List<String> skus = new ArrayList<String>();
        for (IPurchasableItem item : items) {
            skus.add(item.getSku());
        }
        XRLog.d("Prices from the store: " + BillingStore.queryPrices(skus));
        PricingUpdatedReceiver.sendBroadcast(mContext);
    }
}
