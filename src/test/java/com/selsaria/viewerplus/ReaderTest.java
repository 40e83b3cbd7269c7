/*
 * Robolectric tests of how the reader lays out an issue's pages: one page a view in portrait,
 * pairs in landscape depending on the first page's alignment and the single-page setting, and
 * jumps made by a page-set broadcast. Its static helpers also serve ExtrasTest. openIssue taps a
 * newsstand item and builds the reader activity that it starts. pagesShown reads page names from
 * content descriptions. touch replays timed touch events.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.receivers.GotoPageSetReceiver;
import com.selsaria.viewerplus.viewer.Reader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private Activity mNewsstand;

    @Before
    public void setUp() throws Exception {
        mNewsstand = TestSupport.openNewsstand();
    }

    /** Taps the newsstand's issue at the position and returns the reader that opens. */
    static Reader openIssue(Activity newsstand, int position) throws Exception {
        ((ListView) newsstand.findViewById(R.id.newsstand_list)).performItemClick(null, position, 0);
        // Opening may download the issue first, so the reader activity is started only after
        // background work; waitFor idles the main looper until it appears.
        waitFor(() -> shadowOf(newsstand).peekNextStartedActivity() != null);
        Activity reader = TestSupport.open(shadowOf(newsstand).getNextStartedActivity());
        // The Reader is the first child of the activity's content view.
        return (Reader) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The pages that the reader's current view shows. */
    static List<String> pagesShown(Reader reader) {
        List<String> pages = new ArrayList<String>();
        ViewGroup view = (ViewGroup) reader.getChildAt(0);
        for (int i = 0; i < view.getChildCount(); i++) {
            CharSequence description = view.getChildAt(i).getContentDescription();
            // Only children with a content description are pages; extras have none and are
            // skipped.
            if (description != null) {
                pages.add(description.toString());
            }
        }
        return pages;
    }

    /** Sends the view touches at these times (ms from now) and x: down, moves, then up. */
    static void touch(View view, int... timesAndXs) {
        // Every event shares this down time, and each event's time is start plus its offset.
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < timesAndXs.length; i += 2) {
            // The first pair is a down, the last pair an up and any pairs between are moves; with
            // two pairs, i = 0 is the down and i = 2 the up, and with one pair only a down is
            // sent, since the i == 0 test is made first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == timesAndXs.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y is fixed at 20 and the meta state at 0.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + timesAndXs[i], action, timesAndXs[i + 1], 20, 0));
        }
    }

    @Test
    public void tapDownloadsTheIssueAndPortraitShowsAPageAView() throws Exception {
        Reader reader = openIssue(mNewsstand, 0);
        // The descriptor database of issue 1 exists only once the download started by the tap has
        // finished.
        File database = VPApplication.getInstance().getFileManager().getIssueDescriptorDatabase(1);
        assertTrue(database.exists());
        assertEquals(Arrays.asList("Page 1"), pagesShown(reader));
        // 5 pages, 5 views: the sixth does not exist
        reader.setDisplayedViewIndex(4);
        reader.setDisplayedViewIndex(5);
        // Asking for view 5, past the last of the five views, leaves the reader showing page 5.
        assertEquals(Arrays.asList("Page 5"), pagesShown(reader));

        // on disk: it opens at once, with no download
        new File(database.getParentFile(), "kept").createNewFile();
        ((ListView) mNewsstand.findViewById(R.id.newsstand_list)).performItemClick(null, 0, 0);
        // The marker file survives and the activity starts without any wait, so an issue already
        // on disk is opened without downloading it again.
        assertNotNull(shadowOf(mNewsstand).getNextStartedActivity());
        assertTrue(new File(database.getParentFile(), "kept").exists());
    }

    @Test
    public void landscapeRightAlignedShowsTheFirstPageAloneThenPairsOnSwipe() throws Exception {
        // Adding the land qualifier turns the configuration to landscape before the reader is
        // built.
        RuntimeEnvironment.setQualifiers("+land");
        Reader reader = openIssue(mNewsstand, 0);
        assertEquals(Arrays.asList("Page 1"), pagesShown(reader));
        // A swipe from x 250 to x 50 over 40 ms moves the reader forward one view.
        touch(reader, 0, 250, 20, 150, 40, 50);
        assertEquals(1, reader.getDisplayedViewIndex());
        assertEquals(Arrays.asList("Page 2", "Page 3"), pagesShown(reader));
    }

    @Test
    public void landscapeReachesEveryPageLeftAlignedAndWithSinglePages() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        VPApplication.getInstance().getVPConfiguration().setProperty("reader.firstPageAlignInLandscape", "LEFT");
        Reader reader = openIssue(mNewsstand, 0);
        reader.setDisplayedViewIndex(2);
        reader.setDisplayedViewIndex(3);
        // With the first page aligned left, moving to view 2 and then past it ends on a view that
        // shows page 5 alone.
        assertEquals(Arrays.asList("Page 5"), pagesShown(reader));

        // With single pages enabled each view holds one page even in landscape; views 0 to 5 give
        // pages 1 to 5, and the out-of-range view 5 shows page 5 again.
        VPApplication.getInstance().getVPConfiguration().setProperty("reader.singlePageEnabled", "true");
        reader = openIssue(mNewsstand, 0);
        List<String> shown = new ArrayList<String>();
        for (int view = 0; view <= 5; view++) {
            reader.setDisplayedViewIndex(view);
            shown.addAll(pagesShown(reader));
        }
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "Page 4", "Page 5", "Page 5"), shown);
    }

    @Test
    public void pageSetBroadcastShowsItsFirstPage() throws Exception {
        Reader reader = openIssue(mNewsstand, 0);
        // After the main looper handles the broadcast, the reader shows page 4, the page the named
        // set opens at.
        GotoPageSetReceiver.sendBroadcast(mNewsstand, "it.prilarex.mate", 1L, 2L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Page 4"), pagesShown(reader));
    }
}
