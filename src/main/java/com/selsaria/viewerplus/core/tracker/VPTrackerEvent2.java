/*
 * Holds the success or failure outcome attached to tracked events.
 */
package com.selsaria.viewerplus.core.tracker;

public class VPTrackerEvent2 {

    public enum VPTrackerEventResult {
        SUCCESS,
        FAIL
    }
}
