/*
 * Two hooks that VPLifeCycleActivity calls after its own onResume and onPause.
 */
package com.selsaria.viewerplus.core;

public interface VPLifeCycleCallback {
    void onResume();

    void onPause();
}
