/*
 * Keeps the current user and two listener lists; subclasses implement login and sendCoupon and
 * report outcomes to these listeners instead of returning them.
 */
package com.selsaria.viewerplus.core.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The logged-in user, and the listeners told of login and coupon results on the main thread.
 */
public abstract class AbstractVPUserManager {

    /** String resource that names a subscription, by subscription type. */
    public final Map<String, Integer> subscriptionNaming = new HashMap<String, Integer>();

    /**
     * Null means nobody is logged in; isUserLoggedIn checks only this.
     */
    protected VPUser mUser;
    protected final List<OnLoginEventListener> mLoginListeners = new ArrayList<OnLoginEventListener>();
    protected final List<OnSendCouponEventListener> mSendCouponListeners = new ArrayList<OnSendCouponEventListener>();

    public boolean isUserLoggedIn() {
        return mUser != null;
    }

    public VPUser getUser() {
        return mUser;
    }

    public void addOnLoginEventListener(OnLoginEventListener listener) {
        // The lists allow duplicates, so a listener added twice is called twice and needs two
        // removals.
        mLoginListeners.add(listener);
    }

    public void removeOnLoginEventListener(OnLoginEventListener listener) {
        mLoginListeners.remove(listener);
    }

    public void addOnSendCouponEventListener(OnSendCouponEventListener listener) {
        mSendCouponListeners.add(listener);
    }

    public void removeOnSendCouponEventListener(OnSendCouponEventListener listener) {
        mSendCouponListeners.remove(listener);
    }

    /**
     * In VPUserManager these are posted as form fields, and the call returns at once.
     */
    public abstract void login(List<NameValuePair> params);

    public abstract void sendCoupon(List<NameValuePair> params);
}
