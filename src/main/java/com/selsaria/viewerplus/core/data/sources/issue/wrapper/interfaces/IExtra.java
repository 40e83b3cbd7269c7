package com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces;

/**
 * An extra content of an issue, attached to a page area (a row of extra_content).
 */
public interface IExtra {
    long getPageId();

    long getAreaId();

    String getExtraType();

    String getViewMode();

    String getIcon();

    boolean isEmbedded();
}
