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
import com.selsaria.viewerplus.ui.newsstand.VPNewsstandActivity;
import com.selsaria.viewerplus.viewer.Reader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private Activity mNewsstand;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        final boolean[] fetched = {false};
        VPApplication.getInstance().getCatalogManager().fetchCatalog((catalog, result) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        mNewsstand = Robolectric.buildActivity(VPNewsstandActivity.class).setup().get();
    }

    /** Taps the newsstand's first issue and returns the reader that opens. */
    static Reader openFirstIssue(Activity newsstand) throws Exception {
        ((ListView) newsstand.findViewById(R.id.newsstand_list)).performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(newsstand).peekNextStartedActivity() != null);
        Activity reader = TestSupport.open(shadowOf(newsstand).getNextStartedActivity());
        return (Reader) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The pages that the reader's current view shows. */
    static List<String> pagesShown(Reader reader) {
        List<String> pages = new ArrayList<String>();
        ViewGroup view = (ViewGroup) reader.getChildAt(0);
        for (int i = 0; i < view.getChildCount(); i++) {
            CharSequence description = view.getChildAt(i).getContentDescription();
            if (description != null) {
                pages.add(description.toString());
            }
        }
        return pages;
    }

    static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    @Test
    public void tapDownloadsTheIssueAndPortraitShowsAPageAView() throws Exception {
        Reader reader = openFirstIssue(mNewsstand);
        File database = VPApplication.getInstance().getFileManager().getIssueDescriptorDatabase(1);
        assertTrue(database.exists());
        assertEquals(Arrays.asList("Page 1"), pagesShown(reader));
        // 5 pages, 5 views: the sixth does not exist
        reader.setDisplayedViewIndex(4);
        reader.setDisplayedViewIndex(5);
        assertEquals(Arrays.asList("Page 5"), pagesShown(reader));

        // on disk: it opens at once, with no download
        new File(database.getParentFile(), "kept").createNewFile();
        ((ListView) mNewsstand.findViewById(R.id.newsstand_list)).performItemClick(null, 0, 0);
        assertNotNull(shadowOf(mNewsstand).getNextStartedActivity());
        assertTrue(new File(database.getParentFile(), "kept").exists());
    }

    @Test
    public void landscapeRightAlignedShowsTheFirstPageAloneThenPairsOnSwipe() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        Reader reader = openFirstIssue(mNewsstand);
        assertEquals(Arrays.asList("Page 1"), pagesShown(reader));
        swipeLeft(reader);
        assertEquals(1, reader.getDisplayedViewIndex());
        assertEquals(Arrays.asList("Page 2", "Page 3"), pagesShown(reader));
    }

    @Test
    public void pageSetBroadcastShowsItsFirstPage() throws Exception {
        Reader reader = openFirstIssue(mNewsstand);
        GotoPageSetReceiver.sendBroadcast(mNewsstand, "it.prilarex.mate", 1L, 2L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Page 4"), pagesShown(reader));
    }
}
