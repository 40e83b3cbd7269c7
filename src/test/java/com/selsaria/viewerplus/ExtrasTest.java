/*
 * Robolectric tests of the extras that the reader lays over its pages: which icon a button shows,
 * what a tap on each does, how an in-depth popup closes, and how an in-place gallery pages,
 * captions and opens full screen. Each test opens an issue from the newsstand that setUp builds
 * once the catalog has been fetched. It finds the extras with the extras helper and drives them
 * with ReaderTest's touch helper. The main looper is idled before any effect that is handled on it
 * is asserted.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.ReaderTest.pagesShown;
import static com.selsaria.viewerplus.ReaderTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.viewerplus.graphic.BulletsIndicatorView;
import com.selsaria.viewerplus.ui.extras.VPExtraInPlaceView;
import com.selsaria.viewerplus.ui.extras.gallery.VPPhotoGalleryActivity;
import com.selsaria.viewerplus.viewer.Reader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Every test here runs with the xhdpi resource qualifier, so drawables and layout sizes resolve at
 * that density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ExtrasTest {

    /**
     * Built by setUp through TestSupport.openNewsstand, so the catalog is already fetched when a
     * test opens an issue from it.
     */
    private Activity mNewsstand;

    @Before
    public void setUp() throws Exception {
        mNewsstand = TestSupport.openNewsstand();
    }

    /** The extras over the reader's current view, in area order. */
    private static List<View> extras(Reader reader) {
        List<View> extras = new ArrayList<View>();
        ViewGroup view = (ViewGroup) reader.getChildAt(0);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Child 0 of the reader is its current view; pages carry a content description and
            // extras have none, so a null description marks an extra, the reverse of the split
            // that ReaderTest.pagesShown makes.
            if (view.getChildAt(i).getContentDescription() == null) {
                extras.add(view.getChildAt(i));
            }
        }
        return extras;
    }

    private static int iconResId(View button) {
        // The button must be an ImageView, or the cast throws; Robolectric's drawable shadow gives
        // the resource id that the drawable was loaded from, so it can be compared with R.drawable
        // ids.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonsShowTheIconsThatTheirTypesPick() throws Exception {
        // no icons in the bundle: the app's own, the restricted one while nobody is logged in
        List<View> extras = extras(ReaderTest.openIssue(mNewsstand, 1));
        assertEquals(R.drawable.viewer_extra_link, iconResId(extras.get(0)));
        assertEquals(R.drawable.viewer_extra_video_restricted, iconResId(extras.get(1)));
        // the bundle's icons: link is blue
        extras = extras(ReaderTest.openIssue(mNewsstand, 0));
        // Icons from the bundle are BitmapDrawables decoded from its files, so no resource id can
        // be compared and the colour of pixel (0, 0) is checked as ARGB instead.
        assertEquals(0xFF1060F0, ((BitmapDrawable) ((ImageView) extras.get(0)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void tapsOpenLinksAndPageSetsAndUnknownTypesNothing() throws Exception {
        Reader reader = ReaderTest.openIssue(mNewsstand, 0);
        Activity activity = (Activity) reader.getContext();
        List<View> extras = extras(reader);
        // Down at 0 ms and up at 50 ms, both at x 10, with no move between them makes a tap; the
        // third extra has an unknown type, so no activity is started and the reader stays on view
        // 0.
        touch(extras.get(2), 0, 10, 50, 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, reader.getDisplayedViewIndex());

        // The first extra is a link: the tap starts an ACTION_VIEW intent with the link's URL as
        // data and an HTML MIME type.
        touch(extras.get(0), 0, 10, 50, 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/mate.html", view.getDataString());
        assertEquals("text/html", view.getType());

        // The second extra opens a page set; the reader shows that set's page only after the main
        // looper has been idled.
        touch(extras.get(1), 0, 10, 50, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Page 4"), pagesShown(reader));
    }

    @Test
    public void inDepthPopupClosesByItsCloseButton() throws Exception {
        Reader reader = ReaderTest.openIssue(mNewsstand, 0);
        reader.setDisplayedViewIndex(1);
        touch(extras(reader).get(1), 0, 10, 50, 10);
        // The popup is added as the reader's second child, beside the current view at child 0, so
        // closing it leaves the reader with one child.
        VPExtraInPlaceView popup = (VPExtraInPlaceView) reader.getChildAt(1);
        // the close button is raised above the text
        assertEquals("Mate is grown in the south of Brazil.", ((TextView) popup.getChildAt(0)).getText().toString());
        popup.getChildAt(1).performClick();
        assertEquals(1, reader.getChildCount());
    }

    @Test
    public void inPlaceGalleryPagesWithCaptionsAndBulletsAndOpensFullScreen() throws Exception {
        Reader reader = ReaderTest.openIssue(mNewsstand, 0);
        reader.setDisplayedViewIndex(1);
        // laid out, so that touches reach the gallery's pager
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The gallery is the first extra on view 1, and its caption is found by the fixed id 9999.
        ViewGroup gallery = (ViewGroup) extras(reader).get(0);
        TextView caption = gallery.findViewById(9999);
        // the bullets are drawn over the pager
        ViewPager pager = (ViewPager) gallery.getChildAt(1);
        BulletsIndicatorView bullets = (BulletsIndicatorView) gallery.getChildAt(2);
        assertEquals("The harbour", caption.getText().toString());
        assertTrue(bullets.getChildAt(0).isSelected());

        // Passing false for smoothScroll moves the pager at once, so the bullets and the caption
        // can be checked right away; item 1 has no caption, so the caption view is hidden rather
        // than left showing the previous text.
        pager.setCurrentItem(1, false);
        assertTrue(bullets.getChildAt(1).isSelected());
        assertEquals(View.GONE, caption.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals("The lighthouse", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());

        // A tap at x 100 hides the caption once the looper has run for a second, and a view of the
        // gallery in catalog item 1 is logged with the state PUNCTUAL.
        touch(gallery, 0, 100, 50, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, caption.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("XRLog").stream().anyMatch(log -> log.msg.equals("track extraContentView 1 gallery PUNCTUAL")));

        // Two taps 100 ms apart start the full-screen gallery activity, which the single tap
        // before them did not.
        touch(gallery, 0, 100, 50, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(gallery, 0, 100, 50, 100);
        Intent fullScreen = shadowOf((Activity) reader.getContext()).getNextStartedActivity();
        assertEquals(VPPhotoGalleryActivity.class.getName(), fullScreen.getComponent().getClassName());
        // The full-screen pager opens on item 2, the item the in-place pager was showing.
        ViewPager fullScreenPager = (ViewPager) ((ViewGroup) TestSupport.open(fullScreen).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, fullScreenPager.getCurrentItem());
    }
}
