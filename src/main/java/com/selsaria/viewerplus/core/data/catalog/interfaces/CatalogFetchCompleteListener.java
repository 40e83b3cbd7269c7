package com.selsaria.viewerplus.core.data.catalog.interfaces;

import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;

public interface CatalogFetchCompleteListener {
    /** Called on the main thread; on failure the catalog is the last one fetched, or an empty one. */
    void onFetchComplete(ICatalogNew catalog, DownloadResult result);
}
