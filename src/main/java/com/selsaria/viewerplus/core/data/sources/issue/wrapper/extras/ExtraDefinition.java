/*
 * Builds an extra's item list from its parsed JSON definition by wrapping each element of the
 * items array as ExtraData.
 */
package com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An extra's definition: its items.
 */
public class ExtraDefinition {

    private final ArrayList<ExtraData> mItems = new ArrayList<ExtraData>();

    @SuppressWarnings("unchecked")
    public ExtraDefinition(Map<String, Object> json) {
        // With no items key the list stays empty rather than null.
        if (json.get("items") != null) {
            for (Object item : (List<Object>) json.get("items")) {
                mItems.add(new ExtraData((Map<String, Object>) item));
            }
        }
    }

    public ArrayList<ExtraData> getItems() {
        return mItems;
    }
}
