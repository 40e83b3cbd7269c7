package com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras;

import com.selsaria.viewerplus.core.VPApplication;

import java.util.Map;

/**
 * An item of an extra's definition: a file with its caption.
 */
public class ExtraData {

    private final Map<String, Object> mJson;

    public ExtraData(Map<String, Object> json) {
        mJson = json;
    }

    public String getCaption() {
        return (String) mJson.get("caption");
    }

    public String getBaseUri() {
        return (String) mJson.get("baseUri");
    }

    public String getFileName() {
        return (String) mJson.get("fileName");
    }

    /** The item's address, as VPPhotoGalleryView makes it: an embedded extra's file lies in the issue's extras folder. */
    public String getUri(boolean embedded, long issueId) {
        return embedded ? "file://" + VPApplication.getInstance().getFileManager().getIssueExtrasFile(issueId, getFileName()).getAbsolutePath()
                : getBaseUri() + getFileName();
    }
}
