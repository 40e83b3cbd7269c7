package com.selsaria.viewerplus.core.data.issue.interfaces;

import com.selsaria.viewerplus.core.data.issue.VPIssue;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras.ExtraDefinition;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;

public interface IIssueManager {

    interface OnIssueDownloadListener {
        void onDownloadComplete(DownloadResult result);
    }

    /** Downloads the issue's bundle unless it is on disk already; the listener is called on the main thread. */
    void downloadIssue(ICatalogItem item, OnIssueDownloadListener listener);

    /** Opens a downloaded issue of the catalog, which becomes the current one. */
    VPIssue openIssue(long issueId);

    /** The current issue. */
    VPIssue getIssue();

    ExtraDefinition parseExtra(IExtra extra);
}
