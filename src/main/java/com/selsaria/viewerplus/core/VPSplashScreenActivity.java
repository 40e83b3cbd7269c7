/*
 * Shows the splash layout and runs the startup chain before handing off to the next screen.
 * onCreate sets up crash reporting outside dev mode, locks phones to portrait, runs the data purge
 * check, shows the optional publisher logo and tints the progress bar, then calls initApplication.
 * From there each step starts the next from its callback: the advertising fetch, then the catalog
 * fetch, then, if purchasing is enabled, purchase manager startup and price loading.
 * onCatalogReady finally launches the class returned by onStartNextActivity and finishes this
 * activity. The purge check keeps its state as version codes in a private SharedPreferences file.
 */
package com.selsaria.viewerplus.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.advertising.callback.AdvertisingFetchCallback;
import com.selsaria.viewerplus.core.data.catalog.interfaces.CatalogFetchCompleteListener;
import com.selsaria.viewerplus.core.data.catalog.interfaces.ICatalogNew;
import com.selsaria.viewerplus.core.data.files.FileManager;
import com.selsaria.viewerplus.core.data.receivers.PricingUpdatedReceiver;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.data.ws.Values;
import com.selsaria.viewerplus.core.purchase.IPurchasableItem;
import com.selsaria.viewerplus.core.purchase.IPurchaseManager;
import com.selsaria.viewerplus.core.purchase.PurchasableItemType;
import com.selsaria.viewerplus.core.purchase.callback.OnPurchaseManagerStartupFinished;
import com.selsaria.viewerplus.core.tracker.VPTrackerInterface2;
import com.selsaria.viewerplus.core.tracker.VPTrackerSectionInterface;
import com.selsaria.viewerplus.core.utils.VPToastUtils;
import com.selsaria.viewerplus.core.utils.VPUtilities;
import com.selsaria.viewerplus.ui.ads.BannerView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VPSplashScreenActivity extends VPLifeCycleActivity implements VPTrackerSectionInterface {
    /**
     * Default when no version code is stored or configured; with both missing, -1 <= -1 holds, so
     * an enabled purge runs.
     */
    private static final int INVALID_APP_VERSION_CODE = -1;
    private static final String SHARED_PREFS_CONTEXT = "updateTask.data";
    private static final String SHARED_PREFS_LAST_APP_VERSION_CODE = "lastVersionCode";
    /**
     * Written only when a purge actually ran; nothing in this class reads it back.
     */
    private static final String SHARED_PREFS_LAST_APP_VERSION_CODE_PURGE = "lastVersionCodePurge";

    protected VPApplication vpApplication;
    protected VPConfiguration vpConf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/*
		 * define Crashlytics
		 */
        if( !VPApplication.getInstance().isInDevMode ) {
            Fabric.with(this, new Crashlytics());
        }

        setContentView(R.layout.activity_splashscreen);

        // Only a warning: startup goes on without a connection, and the fetches below deal with
        // the failure.
        if ( !VPUtilities.isConnectionAvailable() ) {
            VPToastUtils.showToastWithDuration(R.string.connection_not_available, Toast.LENGTH_LONG);
        }

		/*
		 * lock portrait orientation on phones
		 */
        if (!VPUtilities.isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Both fields must be set before tryPurgeAllApplicationData and initApplication run, since
        // both read them.
        vpApplication = VPApplication.getInstance();
        vpConf = vpApplication.getVPConfiguration();

		/* checking if need to purge the application cache */
        tryPurgeAllApplicationData();

		/*
		 * show publisher logo if enabled by configuration
		 */
        if (vpConf.getBooleanForKey("publisherLogo.enable", false)) {
            ImageView publisherLogo = findViewById(R.id.logo_publisher);
            publisherLogo.setBackgroundResource(R.drawable.logo_splash_publisher);
        }

        // send tracking info
        vpApplication.getVPTracker2().trackAppSectionOpen(VPAppSection.SPLASH);


		/*
		 * setting progressbar color
		 */
        ProgressBar progressBar = findViewById(R.id.splashProgress);
        // SRC_ATOP keeps the spinner's shape and replaces only its color with the configured
        // splash color.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.splash_progressbar),
                PorterDuff.Mode.SRC_ATOP);

        // Starts the asynchronous chain; the splash stays on screen until startNextActivity
        // finishes it.
        initApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    /**
     *  Init the tasks that must be completed before the catalog becomes ready.
     *  Advertising is fetched first, then the catalog.
     */
    protected void initApplication() {
        // The catalog fetch starts from onFetchComplete whatever isFetchSuccess is, so a failed ad
        // fetch does not block startup; the prefetch callback is ignored.
        vpApplication.getAdvertisingManager().fetch(new AdvertisingFetchCallback() {
            @Override
            public void onPrefetchComplete(boolean isFetchSuccess) {

            }

            @Override
            public void onFetchComplete(boolean isFetchSuccess) {
                fetchCatalog();
            }
        });
    }


    protected void fetchCatalog() {
        /* Track the start of the catalog preload */
        VPApplication.getInstance().getVPTracker2().trackAppPreload(VPTrackerInterface2.EventState.START);
        // The DownloadResult is not checked, so every path below still ends in onCatalogReady.
        vpApplication.getCatalogManager().fetchCatalog(new CatalogFetchCompleteListener() {
            @Override
            public void onFetchComplete(final ICatalogNew catalog, DownloadResult result) {
                XRLog.d("onFetchComplete");

                /* Once the catalog is ready, start the purchase manager that gets from the store the prices for issues and subscriptions */
                // Check to see if we have to load item prices
                if ( vpConf.isPurchasingEnabled() ) {

                    /* The purchase manager must be started before "populatePrices" can be executed */
                    vpApplication.getPurchaseManager().startUp(VPSplashScreenActivity.this, new OnPurchaseManagerStartupFinished() {
                        /* Creating list of SKUS to get Prices from */
                        @Override
                        public void onStartupFinished(boolean startupResult) {
                            // startupResult is only logged; prices are still requested after a
                            // failed startup.
                            XRLog.d("PurchaseManager startup finished with success: " + startupResult);

                            // Get skus for subscriptions and issue releases
                            String appId = vpApplication.getCatalogManager().getCurrentAppId();
                            // Subscriptions come from the catalog for the current app id; issue
                            // releases come only as SKU strings and are wrapped below.
                            List<? extends IPurchasableItem> subs = catalog.getSubscriptions(appId);
                            final List<IPurchasableItem> releases = new ArrayList<IPurchasableItem>();
                            List<String> releasesSkus = catalog.getIssueReleasesSkus();

                            XRLog.d("Releases SKU: " + releasesSkus);
                            // Each release SKU becomes an anonymous non-consumable item with a
                            // bundle receipt type; the final loop variable is what each wrapper
                            // captures.
                            for(final String sku : releasesSkus){
                                IPurchasableItem p = new IPurchasableItem() {
                                    @Override
                                    public String getSku() {
                                        return sku;
                                    }

                                    @Override
                                    public PurchasableItemType getPurchasableItemType() {
                                        return PurchasableItemType.NOT_CONSUMABLE;
                                    }

                                    @Override
                                    public Values.ReceiptType getReceiptType() {
                                        return Values.ReceiptType.BUNDLE;
                                    }
                                };
                                releases.add(p);
                            }
                            /* List of skus passed to "populatePrices" */
                            List<IPurchasableItem> products = new ArrayList<IPurchasableItem>();
                            // Subscriptions go in first, then releases, into the single list sent
                            // to populatePrices.
                            products.addAll(subs);
                            products.addAll(releases);
                            IPurchaseManager pm = vpApplication.getPurchaseManager();
                            // On stores other than Samsung, onCatalogReady is called right after
                            // populatePrices returns without waiting for prices; on Samsung it
                            // waits for the pricing broadcast.
                            if(!(pm.getStore().equals(VPConfiguration.Store.SAMSUNG))) {
                                pm.populatePrices(products);
                                onCatalogReady();
                            } else
                            { // Samsung: wait for the prices to be updated
                                PricingUpdatedReceiver pricingUpdateReceiver = new PricingUpdatedReceiver() {
                                    @Override
                                    public void onPricingUpdated() {
                                        // Unregistering before moving on keeps a second pricing
                                        // broadcast from launching the next activity again.
                                        this.unregisterReceiver(VPSplashScreenActivity.this);
                                        onCatalogReady();
                                    }
                                };
                                // The receiver is registered before populatePrices so an update
                                // sent while that call runs is not missed.
                                pricingUpdateReceiver.registerReceiver(VPSplashScreenActivity.this);
                                pm.populatePrices(products);
                            }
                        }
                    });
                } else {
                    // With purchasing disabled, no prices are needed and startup goes straight to
                    // the hand-off.
                    onCatalogReady();
                }
            }
        });
    }


    protected void onCatalogReady() {
        XRLog.d("onCatalogReady");

        VPApplication.getInstance().getVPTracker2().trackAppPreload(VPTrackerInterface2.EventState.END);

        // The banner view may be absent from the layout, which the null check below covers.
        BannerView splashPage = findViewById(R.id.banner_splash_page);
        RelativeLayout containerBannerSplash = findViewById(R.id.container_banner_splash);

        if (splashPage!=null) {
            // requestBanner only decides whether the banner container is shown; the next activity
            // starts in both cases.
            if (splashPage.requestBanner()) {
                containerBannerSplash.setVisibility(View.VISIBLE);

                startNextActivity();
            }
            else {
                containerBannerSplash.setVisibility(View.GONE);
                startNextActivity();
            }
        }
        else{
            //No banner defined
            startNextActivity();
        }
    }

    protected void startNextActivity() {
        // The target comes from onStartNextActivity so a subclass can change the destination
        // without changing the hand-off.
        Intent i = new Intent(this, onStartNextActivity());
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    protected Class<?> onStartNextActivity() {
        // Default destination is the newsstand activity supplied by the app's class loader.
        return vpApplication.getVPClassLoader().getNewsstandActivityClass();
    }

    @Override
    public VPAppSection getSectionName() {
        return VPAppSection.SPLASH;
    }



    /**
     *
     * application data purge
     *
     **/

    protected synchronized void tryPurgeAllApplicationData() {
        // Runs on the main thread from onCreate, before any catalog or ad data is fetched. When
        // purge is enabled by configuration and the stored version code is at or below the
        // configured limit, it deletes the internal and external cache and files directories.
        XRLog.d("tryPurgeAllApplicationData");

		/* reading configuration */
        boolean enablePurgeApplicationData = vpConf.getBooleanForKey("filemanager.enablePurgeAppDataTask", false);

		/* reading saved preferences */
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS_CONTEXT, MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

		/* reading current application version code */
        int currentAppVersionCode = VPUtilities.getAppVersionCode();

		/* check if purge application data is enabled by configuration */
        if (enablePurgeApplicationData) {

			/* get info about last saved application version code */
            int previousAppVersionCode = sharedPreferences.getInt(SHARED_PREFS_LAST_APP_VERSION_CODE, INVALID_APP_VERSION_CODE);

			/* get info by config about value limit for purge */
            int appVersionCodeLimitToPurge = vpConf.getIntForKey("filemanager.appVersionCodeLimitToPurge", INVALID_APP_VERSION_CODE);

            XRLog.d("currentAppVersionCode: %d - previousAppVersionCode: %d - appVersionCodeLimitToPurge: %d",
                    currentAppVersionCode,
                    previousAppVersionCode,
                    appVersionCodeLimitToPurge);

            // Example: stored 40, limit 45, current 50 purges and stores 50; on the next launch 50
            // > 45, so nothing is purged. A first launch with no stored value reads -1 and purges
            // whenever the limit is -1 or higher.
            if (previousAppVersionCode <= appVersionCodeLimitToPurge) {
                XRLog.d("purge app data");

                File appCacheDir = getCacheDir();
                File appFilesDir = getFilesDir();
                File appExternalCacheDir = getExternalCacheDir();
                File appExternalFilesDir = getExternalFilesDir(null);

                FileManager.deleteRecursive(appCacheDir);
                FileManager.deleteRecursive(appFilesDir);
                FileManager.deleteRecursive(appExternalCacheDir);
                FileManager.deleteRecursive(appExternalFilesDir);

				/* update version code last application purge */
                editor.putInt(SHARED_PREFS_LAST_APP_VERSION_CODE_PURGE, currentAppVersionCode);

            } else {
                XRLog.d("nothing to purge... go ahead!");
            }

        } else {
            XRLog.d("... purge disabled!");
        }

        // Stored on every run, even with purge disabled, so a purge enabled later compares against
        // the version of the last launch rather than purging again.
        editor.putInt(SHARED_PREFS_LAST_APP_VERSION_CODE, currentAppVersionCode);
        // commit writes synchronously, so the version codes are saved before the rest of startup
        // runs.
        editor.commit();
    }
}
