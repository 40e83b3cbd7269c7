package com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras;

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
}
