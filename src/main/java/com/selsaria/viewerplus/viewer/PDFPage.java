/*
 * Holds what the reader needs of one page: the PDF and thumbnail files, its size in page units,
 * its one-based number and the IPage it came from.
 */
package com.selsaria.viewerplus.viewer;

import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IPage;

import java.io.File;

/**
 * A page as the reader shows it: its files, its size and its one-based number.
 */
public class PDFPage {

    private final File mPdfFile;
    /**
     * ReaderView draws the page from this thumbnail, not from the PDF file.
     */
    private final File mThumbFile;
    private final Size mSize;
    /**
     * One-based; ReaderView puts it into the page image's content description.
     */
    private final int mNumber;
    /**
     * Its id is what ReaderView uses to look up the page's areas.
     */
    private final IPage mPage;

    public PDFPage(File pdfFile, File thumbFile, Size size, int number, IPage page) {
        mPdfFile = pdfFile;
        mThumbFile = thumbFile;
        mSize = size;
        mNumber = number;
        mPage = page;
    }

    public File getPdfFile() {
        return mPdfFile;
    }

    public File getThumbFile() {
        return mThumbFile;
    }

    public Size getSize() {
        return mSize;
    }

    public int getNumber() {
        return mNumber;
    }

    public IPage getPage() {
        return mPage;
    }
}
