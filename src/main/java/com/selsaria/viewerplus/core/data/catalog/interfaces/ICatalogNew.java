/*
 * Read access to a catalog: its issues, the subscriptions of one app id, and the SKUs of all
 * issues.
 */
package com.selsaria.viewerplus.core.data.catalog.interfaces;

import com.selsaria.viewerplus.core.data.catalog.Catalog;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;

import java.util.List;

public interface ICatalogNew {
    List<ICatalogItem> getIssues();

    List<Catalog.Subscription> getSubscriptions(String appId);

    List<String> getIssueReleasesSkus();
}
