/*
 * Adds a callback that receives the implementer's resume and pause events.
 */
package com.selsaria.viewerplus.core;

public interface VPLifeCycleInterface {
    void registerForLifeCycle(VPLifeCycleCallback callback);
}
