package com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces;

import java.io.File;

/**
 * A page of an issue (a row of page).
 */
public interface IPage {
    long getId();

    int getPosition();

    int getWidth();

    int getHeight();

    File getPDFFile();

    /** The page's image. */
    File getThumbFile();
}
