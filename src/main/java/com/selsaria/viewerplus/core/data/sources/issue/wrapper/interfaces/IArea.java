package com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces;

/**
 * A rectangle of a page, in the page's units, that holds an extra (a row of area).
 */
public interface IArea {
    long getPageId();

    long getAreaId();

    String getExtraType();

    int getX();

    int getY();

    int getWidth();

    int getHeight();
}
