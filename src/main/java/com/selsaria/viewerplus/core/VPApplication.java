/*
 * Builds one instance of each shared service in onCreate and exposes them through getters reached
 * via the static getInstance. Subclasses supply the web service and the user manager through the
 * two abstract factory methods. The construction order matters: the configuration feeds the class
 * loader, the catalog, advertising and purchase managers, and the web service feeds the catalog
 * and advertising managers. The static fields are set before anything else in onCreate.
 */
package com.selsaria.viewerplus.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.advertising.AdvertisingManager;
import com.selsaria.viewerplus.core.data.catalog.CatalogManager;
import com.selsaria.viewerplus.core.data.files.FileManager;
import com.selsaria.viewerplus.core.data.issue.IssueManager;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.ws.interfaces.IWebService;
import com.selsaria.viewerplus.core.purchase.IPurchaseManager;
import com.selsaria.viewerplus.core.purchase.PurchaseManager;
import com.selsaria.viewerplus.core.tracker.VPTracker2;
import com.selsaria.viewerplus.core.tracker.VPTrackerInterface2;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.viewer.ExtraActionController;

/**
 * Creates the configuration, the web service, the user manager and the other managers once, and
 * hands them out to the rest of the app.
 */
public abstract class VPApplication extends Application {

    private static VPApplication sInstance;
    /**
     * The application context, set in onCreate; it is not tied to any activity.
     */
    public static Context staticContext;

    public boolean isInDevMode;

    private VPConfiguration mConfiguration;
    private VPClassLoader mClassLoader;
    private FileManager mFileManager;
    private IWebService mWebService;
    private AbstractVPUserManager mUserManager;
    private VPTrackerInterface2 mTracker;
    private CatalogManager mCatalogManager;
    private AdvertisingManager mAdvertisingManager;
    private IPurchaseManager mPurchaseManager;
    private IIssueManager mIssueManager;
    private ExtraActionController mExtraActionController;

    /**
     * Returns the object stored by onCreate, so it is null until the framework has created the
     * application.
     */
    public static VPApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        staticContext = getApplicationContext();
        // Bitwise test of FLAG_DEBUGGABLE in the installed application info: any nonzero result
        // means the build is debuggable; computed once at startup.
        isInDevMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // The configuration comes first: every manager below reads it.
        mConfiguration = new VPConfiguration(this);
        mClassLoader = new VPClassLoader(mConfiguration);
        mFileManager = new FileManager(this);
        // Runs after the configuration and file manager exist, so an override may read them
        // through the getters; the catalog and advertising managers below take the returned object
        // as their network client.
        mWebService = initWebService();
        // Runs after mWebService is assigned, so an implementation can already reach the web
        // service through getWebService.
        mUserManager = initUserManager();
        mTracker = new VPTracker2();
        mCatalogManager = new CatalogManager(mWebService, mConfiguration);
        mAdvertisingManager = new AdvertisingManager(mWebService, mConfiguration);
        mPurchaseManager = new PurchaseManager(this, mConfiguration);
        mIssueManager = new IssueManager(this);
        mExtraActionController = new ExtraActionController();
    }

    /**
     * Factory hook called once from onCreate; the returned object is what getWebService hands to
     * every caller.
     */
    protected abstract IWebService initWebService();

    /**
     * Factory hook called once from onCreate; the returned object is what getUserManager hands to
     * every caller.
     */
    protected abstract AbstractVPUserManager initUserManager();

    public VPConfiguration getVPConfiguration() {
        return mConfiguration;
    }

    public VPClassLoader getVPClassLoader() {
        return mClassLoader;
    }

    public FileManager getFileManager() {
        return mFileManager;
    }

    public IWebService getWebService() {
        return mWebService;
    }

    public AbstractVPUserManager getUserManager() {
        return mUserManager;
    }

    public VPTrackerInterface2 getVPTracker2() {
        return mTracker;
    }

    public CatalogManager getCatalogManager() {
        return mCatalogManager;
    }

    public AdvertisingManager getAdvertisingManager() {
        return mAdvertisingManager;
    }

    public IPurchaseManager getPurchaseManager() {
        return mPurchaseManager;
    }

    public IIssueManager getIssueManager() {
        return mIssueManager;
    }

    public ExtraActionController getExtraActionController() {
        return mExtraActionController;
    }
}
