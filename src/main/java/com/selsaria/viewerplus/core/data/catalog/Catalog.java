/*
 * Builds an in-memory catalog from JSON already parsed into maps and lists: each entry of "issues"
 * becomes an Item and each entry of "subscriptions" a Subscription. Issues come back as one list
 * in file order, the SKU list is derived from them, and subscriptions are filtered by app id on
 * each request. An absent key yields no entries, so an empty map gives an empty catalog, which
 * CatalogManager holds before its first fetch.
 */
package com.selsaria.viewerplus.core.data.catalog;

import com.selsaria.viewerplus.core.data.catalog.interfaces.ICatalogNew;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.ws.Values;
import com.selsaria.viewerplus.core.purchase.IPurchasableItem;
import com.selsaria.viewerplus.core.purchase.PurchasableItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The catalog file: the issues on sale and the subscriptions of each app.
 */
public class Catalog implements ICatalogNew {

    private final List<ICatalogItem> mIssues = new ArrayList<ICatalogItem>();
    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();

    @SuppressWarnings("unchecked")
    public Catalog(Map<String, Object> json) {
        // The unchecked cast assumes every list entry is a JSON object; any other shape throws
        // ClassCastException while iterating.
        for (Map<String, Object> issue : (List<Map<String, Object>>) getList(json, "issues")) {
            mIssues.add(new Item(issue));
        }
        for (Map<String, Object> subscription : (List<Map<String, Object>>) getList(json, "subscriptions")) {
            mSubscriptions.add(new Subscription(subscription));
        }
    }

    private static List<?> getList(Map<String, Object> json, String key) {
        // An absent key maps to an immutable empty list; a key present with a JSON null value is
        // returned as null.
        return json.containsKey(key) ? (List<?>) json.get(key) : Collections.emptyList();
    }

    @Override
    public List<ICatalogItem> getIssues() {
        // Returns the internal list itself, so changes a caller makes alter the catalog.
        return mIssues;
    }

    @Override
    public List<Subscription> getSubscriptions(String appId) {
        List<Subscription> subscriptions = new ArrayList<Subscription>();
        for (Subscription subscription : mSubscriptions) {
            // Equality is called on the subscription's app id, so a subscription without appId
            // throws NullPointerException here, and a null argument matches nothing.
            if (subscription.mAppId.equals(appId)) {
                subscriptions.add(subscription);
            }
        }
        // A new list on each call; empty when no subscription has the given app id.
        return subscriptions;
    }

    @Override
    public List<String> getIssueReleasesSkus() {
        List<String> skus = new ArrayList<String>();
        for (ICatalogItem issue : mIssues) {
            skus.add(issue.getSku());
        }
        return skus;
    }

    static class Item implements ICatalogItem {
        private final long mId;
        private final String mTitle;
        private final String mSku;
        private final String mBundle;

        Item(Map<String, Object> json) {
            // The parser may produce any Number type; longValue accepts both integer and long
            // values. A missing id throws NullPointerException.
            mId = ((Number) json.get("id")).longValue();
            // Title, SKU and bundle stay null when absent; the bundle is the path IssueManager
            // downloads.
            mTitle = (String) json.get("title");
            mSku = (String) json.get("sku");
            mBundle = (String) json.get("bundle");
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getSku() {
            return mSku;
        }

        @Override
        public String getBundle() {
            return mBundle;
        }
    }

    public static class Subscription implements IPurchasableItem {
        private final String mSku;
        private final String mAppId;
        private final String mType;

        Subscription(Map<String, Object> json) {
            mSku = (String) json.get("sku");
            mAppId = (String) json.get("appId");
            mType = (String) json.get("type");
        }

        @Override
        public String getSku() {
            return mSku;
        }

        public String getType() {
            return mType;
        }

        @Override
        public PurchasableItemType getPurchasableItemType() {
            // Fixed values: every catalog subscription is purchased and receipted as a
            // subscription.
            return PurchasableItemType.SUBSCRIPTION;
        }

        @Override
        public Values.ReceiptType getReceiptType() {
            return Values.ReceiptType.SUBSCRIPTION;
        }
    }
}
