/*
 * Receives whether connecting to the store succeeded during startUp.
 */
package com.selsaria.viewerplus.core.purchase.callback;

public interface OnPurchaseManagerStartupFinished {
    void onStartupFinished(boolean startupResult);
}
