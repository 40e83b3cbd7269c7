/*
 * Downloads catalog.json through the web service in a background task and parses it into a
 * Catalog. On the main thread the held catalog is replaced only when that worked. The listener
 * receives the held catalog either way, with SUCCESS or FAILED, so after a failed fetch the
 * earlier data stays in use. The app id used to filter subscriptions comes from the
 * configuration's app.id key.
 */
package com.selsaria.viewerplus.core.data.catalog;

import android.os.AsyncTask;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.catalog.interfaces.CatalogFetchCompleteListener;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.data.ws.interfaces.IWebService;
import com.selsaria.viewerplus.core.networking.MyHttpResponse;
import com.selsaria.viewerplus.core.utils.VPJsonParser;

import java.io.IOException;
import java.util.HashMap;

/**
 * Fetches the catalog from the CDN and keeps the last one fetched.
 */
public class CatalogManager {

    private static final String CATALOG_PATH = "catalog.json";

    private final IWebService mWebService;
    private final VPConfiguration mConfiguration;
    /**
     * Starts as an empty catalog, so getCatalog never returns null, even before the first fetch.
     */
    private Catalog mCatalog = new Catalog(new HashMap<String, Object>());

    public CatalogManager(IWebService webService, VPConfiguration configuration) {
        mWebService = webService;
        mConfiguration = configuration;
    }

    public String getCurrentAppId() {
        return mConfiguration.getProperty("app.id");
    }

    public Catalog getCatalog() {
        return mCatalog;
    }

    public void fetchCatalog(final CatalogFetchCompleteListener listener) {
        new AsyncTask<Void, Void, Catalog>() {
            @Override
            protected Catalog doInBackground(Void... params) {
                try {
                    MyHttpResponse response = mWebService.get(CATALOG_PATH);
                    if (response.isOk()) {
                        // Parsing runs here on the worker thread; only the assignment to the field
                        // waits for the main thread.
                        return new Catalog(VPJsonParser.jsonToMap(response.getResponseBodyToString()));
                    }
                    XRLog.w("Catalog fetch failed: " + response.getStatusLine());
                } catch (IOException e) {
                    XRLog.w("Catalog fetch failed: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Catalog catalog) {
                if (catalog != null) {
                    // Assigned in onPostExecute on the main thread; a null result keeps the
                    // previous catalog.
                    mCatalog = catalog;
                }
                listener.onFetchComplete(mCatalog, catalog != null ? DownloadResult.SUCCESS : DownloadResult.FAILED);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
