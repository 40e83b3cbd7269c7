/*
 * The two outcomes an issue download reports to its listener.
 */
package com.selsaria.viewerplus.core.data.service.enums;

public enum DownloadResult {
    SUCCESS,
    FAILED
}
