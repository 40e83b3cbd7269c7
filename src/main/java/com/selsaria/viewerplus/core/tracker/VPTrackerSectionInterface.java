/*
 * Implemented by anything that reports the app section it belongs to.
 */
package com.selsaria.viewerplus.core.tracker;

import com.selsaria.viewerplus.core.VPAppSection;

public interface VPTrackerSectionInterface {
    VPAppSection getSectionName();
}
