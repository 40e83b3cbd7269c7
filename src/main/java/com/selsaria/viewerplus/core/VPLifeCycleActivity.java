/*
 * Keeps a list of registered callbacks and, after the activity's own onResume or onPause has run,
 * calls the same method on each one in registration order.
 */
package com.selsaria.viewerplus.core;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that passes its resume and pause on to the views registered with it.
 */
public class VPLifeCycleActivity extends AppCompatActivity implements VPLifeCycleInterface {

    /**
     * Only grows: there is no unregister, so a callback stays as long as the activity does, and
     * one registered twice receives each event twice.
     */
    private final List<VPLifeCycleCallback> mLifeCycleCallbacks = new ArrayList<VPLifeCycleCallback>();

    @Override
    public void registerForLifeCycle(VPLifeCycleCallback callback) {
        mLifeCycleCallbacks.add(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (VPLifeCycleCallback callback : mLifeCycleCallbacks) {
            callback.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (VPLifeCycleCallback callback : mLifeCycleCallbacks) {
            callback.onPause();
        }
    }
}
