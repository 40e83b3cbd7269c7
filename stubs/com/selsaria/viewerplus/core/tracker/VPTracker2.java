/*
 * Each tracking call only writes a debug line through XRLog, formatted from its arguments; the
 * tests find events by matching these lines exactly.
 */
package com.selsaria.viewerplus.core.tracker;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.VPAppSection;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;

/**
 * Stand-in for the analytics service: each event is only logged, with its arguments.
 */
public class VPTracker2 implements VPTrackerInterface2 {

    @Override
    public void trackAppSectionOpen(VPAppSection section) {
        XRLog.d("track appSectionOpen %s", section);
    }

    @Override
    public void trackAppPreload(EventState state) {
        XRLog.d("track appPreload %s", state);
    }

    @Override
    public void trackCouponActivation(VPAppSection section, String coupon, VPTrackerEvent2.VPTrackerEventResult result) {
        XRLog.d("track couponActivation %s %s %s", section, coupon, result);
    }

    @Override
    public void trackExtraContentView(ICatalogItem item, IExtra extra, EventState state) {
        XRLog.d("track extraContentView %d %s %s", item.getId(), extra.getExtraType(), state);
    }

    @Override
    public void trackExtraContentItemView(ICatalogItem item, IExtra extra, int itemIndex) {
        XRLog.d("track extraContentItemView %d %s %d", item.getId(), extra.getExtraType(), itemIndex);
    }
}
