package com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces;

/**
 * An extra content of an issue, attached to a page area (a row of extra_content).
 */
public interface IExtra {
    long getPageId();

    long getAreaId();

    long getGroupId();

    String getExtraType();

    String getTitle();

    String getViewMode();

    String getCaption();

    /** JSON; read it with IIssueManager.parseExtra. */
    String getDefinition();

    boolean isRestricted();

    /** Whether the extra's files lie in the issue's extras folder. */
    boolean isEmbedded();

    String getIcon();
}
