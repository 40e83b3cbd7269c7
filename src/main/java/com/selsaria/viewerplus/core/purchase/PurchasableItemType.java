/*
 * Kinds a purchasable item can be: not consumable or subscription.
 */
package com.selsaria.viewerplus.core.purchase;

public enum PurchasableItemType {
    NOT_CONSUMABLE,
    SUBSCRIPTION
}
