package com.selsaria.viewerplus.core.data.advertising.callback;

public interface AdvertisingFetchCallback {
    /** The advertising file has been read. */
    void onPrefetchComplete(boolean isFetchSuccess);

    /** The banner that the file names has been fetched too. */
    void onFetchComplete(boolean isFetchSuccess);
}
