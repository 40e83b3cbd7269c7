/*
 * Opens the issue named in the intent, reads the page layout settings, and shows the pages through
 * a Reader fed by ReaderPageAdapter. A GotoPageSetReceiver lives from onCreate to onDestroy and
 * turns page-set broadcasts for this issue into page positions. showPageAtPosition maps a page
 * position to the Reader's view index by the same one-or-two-pages-per-view rules the adapter
 * uses.
 */
package com.selsaria.viewerplus.viewer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.configuration.VPConfiguration;
import com.selsaria.viewerplus.core.data.issue.VPIssue;
import com.selsaria.viewerplus.core.data.receivers.GotoPageSetReceiver;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IPage;

import java.util.List;

/**
 * Shows the pages of a downloaded issue (extra issueId), and the page sets that
 * GotoPageSetReceiver's broadcast asks for.
 */
public class ReaderActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the catalog id of the issue to show.
     */
    public static final String EXTRA_ISSUE_ID = "issueId";

    /** How many pages a view holds, read from the settings. */
    public static class ReaderConfiguration {
        public int numPagesInPortrait;
        /**
         * Static: each new ReaderConfiguration overwrites it, and showPageAtPosition reads it
         * through the class rather than the instance.
         */
        public static int numPagesInLandscape;
        public Reader.PageAlignment firstPageAlignInLandscape;
        public boolean singlePageEnabled;

        public ReaderConfiguration(VPConfiguration configuration) {
            numPagesInPortrait = configuration.getIntForKey("reader.numPagesInPortrait", 1);
            numPagesInLandscape = configuration.getIntForKey("reader.numPagesInLandscape", 2);
            // valueOf throws IllegalArgumentException for any value other than LEFT or RIGHT.
            firstPageAlignInLandscape = Reader.PageAlignment.valueOf(configuration.getProperty("reader.firstPageAlignInLandscape", "RIGHT"));
            singlePageEnabled = configuration.getBooleanForKey("reader.singlePageEnabled", false);
        }
    }

    private VPIssue mIssue;
    private ReaderConfiguration mConfiguration;
    private Reader mReader;
    private GotoPageSetReceiver mGotoPageSetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as issue id 0.
        mIssue = VPApplication.getInstance().getIssueManager().openIssue(getIntent().getLongExtra(EXTRA_ISSUE_ID, 0));
        mConfiguration = new ReaderConfiguration(VPApplication.getInstance().getVPConfiguration());
        mReader = new Reader(this);
        mReader.setAdapter(new ReaderPageAdapter(this, mReader, mConfiguration, mIssue.getPages()));
        setContentView(mReader);

        mGotoPageSetReceiver = new GotoPageSetReceiver() {
            @Override
            public void onGotoPageSet(String appId, Long issueId, Long pageSetId) {
                // Broadcasts for another issue are ignored.
                if (issueId == mIssue.getCatalogItem().getId()) {
                    showPageAtPosition(mIssue.getPageSetFirstPagePosition(pageSetId));
                }
            }
        };
        // Registered here and unregistered in onDestroy, so broadcasts reach only a live activity.
        mGotoPageSetReceiver.registerReceiver(this);
    }

    @Override
    protected void onDestroy() {
        mGotoPageSetReceiver.unregisterReceiver(this);
        super.onDestroy();
    }

    /** Shows the view that holds the page at this position of the issue. */
    public void showPageAtPosition(int position) {
        List<IPage> pages = mIssue.getPages();
        int page = 0;
        // Stops at the first page whose position is not below the target, or at the last page;
        // e.g. positions 1, 2, 3, 4 and target 3 give index 2, and target 9 gives index 3.
        while (page < pages.size() - 1 && pages.get(page).getPosition() < position) {
            page++;
        }
        // the same pairing as ReaderPageAdapter.getView
        int numPdfPagesPerView = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? mConfiguration.numPagesInPortrait : ReaderConfiguration.numPagesInLandscape;
        // One page per view, or single-page mode, makes the view index the page index.
        if (numPdfPagesPerView == 1 || mConfiguration.singlePageEnabled) {
            mReader.setDisplayedViewIndex(page);
        } else if (mConfiguration.firstPageAlignInLandscape == Reader.PageAlignment.RIGHT) {
            // RIGHT alignment puts the first page alone in view 0, so indexes 1 and 2 share view
            // 1; index 3 gives (3 + 1) / 2 = 2.
            mReader.setDisplayedViewIndex((page + 1) / 2);
        } else {
            // LEFT alignment pairs from the start: indexes 0 and 1 are view 0, index 3 gives 3 / 2
            // = 1.
            mReader.setDisplayedViewIndex(page / 2);
        }
    }
}
