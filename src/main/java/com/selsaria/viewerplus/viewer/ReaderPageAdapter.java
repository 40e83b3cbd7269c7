/*
 * Adapts a list of issue pages to reader views, grouping one or two pages per view depending on
 * orientation and reader configuration. getCount derives the number of views from the page count.
 * getView maps a view position back to page indices and builds a new ReaderView holding one page,
 * or a pair where either side may be missing. Both methods read the same orientation and
 * configuration values, so their pages-per-view choice must stay in step.
 */
package com.selsaria.viewerplus.viewer;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IPage;

import java.util.List;

public class ReaderPageAdapter extends BaseAdapter {

    private Context mContext;
    private Reader reader;
    private ReaderActivity.ReaderConfiguration configuration;

    private int numReaderViews;
    private int numPdfPages;

    private List<IPage> pages;


    public ReaderPageAdapter(Context context, Reader r, ReaderActivity.ReaderConfiguration conf, List<IPage> pages) {
        super();

        this.mContext = context;
        this.reader = r;
        this.configuration = conf;
        this.pages = pages;

        // The page count is fixed here and used by getCount and by the dual-page bounds checks in
        // getView.
        this.numPdfPages = pages.size();
    }


    public int getCount() {

        int numReaderViews;
        int numPdfPagesPerView;

        // Portrait takes the per-instance page count; landscape takes the static value shared by
        // every configuration.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            numPdfPagesPerView = configuration.numPagesInPortrait;
        } else {
            numPdfPagesPerView = ReaderActivity.ReaderConfiguration.numPagesInLandscape;
        }

        if (numPdfPagesPerView == 1 || configuration.singlePageEnabled) {
            // getView shows one page a view here.
            numReaderViews = numPdfPages;
        } else if (configuration.firstPageAlignInLandscape == Reader.PageAlignment.RIGHT) {
            // Example: 10 pages at 2 per view with a right-aligned first page give 10 / 2 + 1 = 6
            // views; left-aligned gives 5, and 11 pages give 6, the last one alone.
            numReaderViews = numPdfPages / numPdfPagesPerView + (numPdfPagesPerView - 1);
        } else {
            numReaderViews = (numPdfPages + numPdfPagesPerView - 1) / numPdfPagesPerView;
        }

        // The computed count is also kept in the field of the same name.
        this.numReaderViews = numReaderViews;

        return numReaderViews;
    }

    public int getPDFPagesCount() {
        return this.numPdfPages;
    }

    /**
     * Indexes pages directly rather than views, and returns null for any index outside the list.
     */
    public IPage getItem(int pos) {
        if (pos < 0 || pos >= pages.size()) {
            return null;
        } else {
            return pages.get(pos);
        }
    }

    public long getItemId(int pos) {
        return 0;
    }

    // create a new ReaderView for each item referenced by the Adapter
    public View getView(int pos, View reUsedView, ViewGroup parent) {

        XRLog.v("getView: " + pos);

        ReaderView view = null;

        PDFPage page_o = null;
        PDFPage page_e = null;

        int orientation = mContext.getResources().getConfiguration().orientation;
        int numPdfPagesPerView;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            numPdfPagesPerView = configuration.numPagesInPortrait;
        } else {
            numPdfPagesPerView = ReaderActivity.ReaderConfiguration.numPagesInLandscape;
        }

        XRLog.v("pdfPagesPerView: " + numPdfPagesPerView);

        if (numPdfPagesPerView == 1 || configuration.singlePageEnabled) {
            // In single mode the view position equals the page index, and the page number handed
            // to PDFPage is one-based.
            Size viewSize = new Size(pages.get(pos).getWidth(), pages.get(pos).getHeight());
            IPage page = pages.get(pos);
            page_o = new PDFPage(pages.get(pos).getPDFFile(), pages.get(pos).getThumbFile(),
                    viewSize, pos + 1, page);

            view = new ReaderView(mContext, page_o, new Size(parent.getWidth(), parent.getHeight()), this.reader);
        } else if (numPdfPagesPerView == 2) {
            int pageO_position;
            int pageE_position;


            // DUAL PAGE

            if (configuration.firstPageAlignInLandscape == Reader.PageAlignment.RIGHT) {
                // Right alignment shifts pairs by one. View 0 gets -1 and 0, so only page index 0
                // appears, on the even side; view 5 of a 10-page issue gets 9 and 10, leaving only
                // index 9.
                pageO_position = pos * 2 - 1;
                pageE_position = pos * 2;
            } else {
                pageO_position = pos * 2;
                pageE_position = pos * 2 + 1;
            }

            // An index outside 0..numPdfPages-1 leaves that side null, which is how an unpaired
            // first or last page is shown alone.
            if (pageO_position >= 0 && pageO_position < numPdfPages) {
                page_o = new PDFPage(pages.get(pageO_position).getPDFFile(),
                        pages.get(pageO_position).getThumbFile(),
                        new Size(pages.get(pageO_position).getWidth(), pages.get(pageO_position).getHeight()),
                        pageO_position + 1, pages.get(pageO_position));
            }

            if (pageE_position >= 0 && pageE_position < numPdfPages) {
                page_e = new PDFPage(pages.get(pageE_position).getPDFFile(),
                        pages.get(pageE_position).getThumbFile(),
                        new Size(pages.get(pageE_position).getWidth(), pages.get(pageE_position).getHeight()),
                        pageE_position + 1, pages.get(pageE_position));
            }

            view = new ReaderView(mContext, page_o, page_e, new Size(parent.getWidth(), parent.getHeight()), this.reader);
        }

        return view;
    }

}
