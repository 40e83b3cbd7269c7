/*
 * Runs a background task that downloads the advertising JSON at the configured path, reads its
 * splashBanner entry as a second path, then downloads that image and decodes it into the Bitmap
 * returned by getSplashBanner. The callback first hears whether the JSON request succeeded, then
 * whether the whole fetch ended with a banner; AsyncTask delivers both calls on the main thread.
 */
package com.selsaria.viewerplus.core.data.advertising;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.advertising.callback.AdvertisingFetchCallback;
import com.selsaria.viewerplus.core.data.ws.interfaces.IWebService;
import com.selsaria.viewerplus.core.networking.MyHttpResponse;
import com.selsaria.viewerplus.core.utils.VPJsonParser;

import java.io.IOException;

/**
 * Fetches the advertising file from the CDN, then the splash banner image that it names.
 */
public class AdvertisingManager {

    private final IWebService mWebService;
    private final VPConfiguration mConfiguration;
    private Bitmap mSplashBanner;

    public AdvertisingManager(IWebService webService, VPConfiguration configuration) {
        mWebService = webService;
        mConfiguration = configuration;
    }

    /** The splash banner of the last fetch, or null when advertising has none. */
    public Bitmap getSplashBanner() {
        return mSplashBanner;
    }

    public void fetch(final AdvertisingFetchCallback callback) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Cleared on the worker thread at the start of each fetch, so getSplashBanner
                // returns null while a fetch runs and after any failure.
                mSplashBanner = null;
                try {
                    MyHttpResponse response = mWebService.get(mConfiguration.getProperty("advertising.path"));
                    // Reaches the main thread as onPrefetchComplete before the banner request
                    // starts; when the first get throws, this step is skipped and only
                    // onFetchComplete(false) arrives.
                    publishProgress(response.isOk());
                    if (!response.isOk()) {
                        return false;
                    }
                    String banner = (String) VPJsonParser.jsonToMap(response.getResponseBodyToString()).get("splashBanner");
                    if (banner == null) {
                        // A file without a banner still counts as success, leaving the bitmap
                        // null.
                        return true;
                    }
                    MyHttpResponse image = mWebService.get(banner);
                    if (image.isOk()) {
                        mSplashBanner = BitmapFactory.decodeByteArray(image.getResponseBody(), 0, image.getResponseBody().length);
                    }
                    // False when the image request fails or its bytes do not decode, since
                    // decodeByteArray returns null in that case.
                    return mSplashBanner != null;
                } catch (IOException e) {
                    XRLog.w("Advertising fetch failed: " + e);
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Boolean... prefetchSuccess) {
                callback.onPrefetchComplete(prefetchSuccess[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                callback.onFetchComplete(success);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
