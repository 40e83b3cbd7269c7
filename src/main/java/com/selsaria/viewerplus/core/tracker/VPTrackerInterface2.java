/*
 * Declares the analytics calls for section opens, app preload, coupon activation, and viewing
 * extra content and its items.
 */
package com.selsaria.viewerplus.core.tracker;

import com.selsaria.viewerplus.core.VPAppSection;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;

/**
 * The analytics events the app sends.
 */
public interface VPTrackerInterface2 {

    /**
     * Passed to preload and extra-content-view tracking to say which state of the event is being
     * reported.
     */
    enum EventState {
        START,
        END,
        PUNCTUAL
    }

    void trackAppSectionOpen(VPAppSection section);

    void trackAppPreload(EventState state);

    void trackCouponActivation(VPAppSection section, String coupon, VPTrackerEvent2.VPTrackerEventResult result);

    void trackExtraContentView(ICatalogItem item, IExtra extra, EventState state);

    /** itemIndex is one-based. */
    void trackExtraContentItemView(ICatalogItem item, IExtra extra, int itemIndex);
}
