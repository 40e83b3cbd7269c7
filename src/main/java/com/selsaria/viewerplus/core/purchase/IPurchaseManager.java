package com.selsaria.viewerplus.core.purchase;

import android.content.Context;

import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.purchase.callback.OnPurchaseManagerStartupFinished;

import java.util.List;

public interface IPurchaseManager {
    void startUp(Context context, OnPurchaseManagerStartupFinished listener);

    VPConfiguration.Store getStore();

    /** Asks the store for the items' prices, then sends PricingUpdatedReceiver's broadcast. */
    void populatePrices(List<IPurchasableItem> items);
}
