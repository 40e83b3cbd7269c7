/*
 * Describes a store item by its SKU, purchase kind and receipt kind.
 */
package com.selsaria.viewerplus.core.purchase;

import com.selsaria.viewerplus.core.data.ws.Values;

public interface IPurchasableItem {
    String getSku();

    PurchasableItemType getPurchasableItemType();

    Values.ReceiptType getReceiptType();
}
