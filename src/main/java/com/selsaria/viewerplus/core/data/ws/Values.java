/*
 * Holds the two kinds of purchase receipt, bundle and subscription.
 */
package com.selsaria.viewerplus.core.data.ws;

public class Values {

    public enum ReceiptType {
        BUNDLE,
        SUBSCRIPTION
    }
}
