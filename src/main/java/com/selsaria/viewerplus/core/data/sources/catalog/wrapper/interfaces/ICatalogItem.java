package com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces;

/**
 * An issue of the catalog.
 */
public interface ICatalogItem {
    long getId();

    String getTitle();

    String getSku();

    /** Path of the bundle on the CDN. */
    String getBundle();
}
