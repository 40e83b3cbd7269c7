/*
 * Robolectric tests of the subscriptions screen reached from the newsstand's settings: how the
 * list names subscriptions, the coupon dialog while logged out, and coupon activation while logged
 * in, including a reply that arrives while the screen is paused. sendCoupon logs in, fills the
 * coupon dialog and runs only the first main-looper task after OK, so a test can pause the
 * activity before the reply. Results are read from the wait dialog, toasts, the latest dialog and
 * the tracker's log lines.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.catalog.CatalogManager;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.settings.CEMASubscriptionsActivity;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * The catalog object is read before and after activation to show that it is replaced.
     */
    private final CatalogManager mCatalogManager = VPApplication.getInstance().getCatalogManager();
    private Activity mSubscriptions;

    @Before
    public void setUp() throws Exception {
        // newsstand, settings, then the Subscriptions entry
        Activity newsstand = TestSupport.openNewsstand();
        newsstand.findViewById(R.id.newsstand_settings).performClick();
        Activity settings = TestSupport.open(shadowOf(newsstand).getNextStartedActivity());
        // Idling lets the settings screen fill its list before its first entry, Subscriptions, is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = settings.findViewById(android.R.id.list);
        entries.performItemClick(null, 0, 0);
        mSubscriptions = TestSupport.open(shadowOf(settings).getNextStartedActivity());
    }

    private AlertDialog activateCoupon() {
        mSubscriptions.findViewById(it.prilarex.mate.R.id.activate_coupon).performClick();
        // The coupon button's dialog is taken to be the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses OK; the dialog hands the press on through the main looper. */
    private static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendCoupon(String coupon, boolean pauseBeforeTheReply) throws Exception {
        AbstractVPUserManager userManager = VPApplication.getInstance().getUserManager();
        // Logs in through the user manager directly, without the login screen, and waits until it
        // reports a logged-in user.
        userManager.login(Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "anna"), new BasicNameValuePair("password", "pass")));
        waitFor(userManager::isUserLoggedIn);
        AlertDialog dialog = activateCoupon();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(coupon);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK's handler runs first: it shows the wait dialog and sends the coupon
        shadowOf(Looper.getMainLooper()).runOneTask();
        if (pauseBeforeTheReply) {
            // The instrumentation takes the activity through onPause while the coupon request is
            // still pending.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(mSubscriptions);
        }
    }

    private static boolean waitDialogDismissed() {
        // True once any ProgressDialog that was shown is no longer showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing());
    }

    private boolean tracked(String event) {
        // Matches the exact line the tracker logs for a coupon activation in the SUBSCRIPTIONS
        // section, such as "track couponActivation SUBSCRIPTIONS NOPE FAIL".
        return ShadowLog.getLogsForTag("XRLog").stream().anyMatch(log -> log.msg.equals("track couponActivation SUBSCRIPTIONS " + event));
    }

    @Test
    public void subscriptionsAreNamedByTypeElseBySku() {
        assertTrue(mSubscriptions instanceof CEMASubscriptionsActivity);
        ListView list = mSubscriptions.findViewById(R.id.subscriptions_list);
        assertEquals(2, list.getCount());
        // One subscription has a type and is shown by its readable name; the other has none and
        // falls back to its SKU.
        assertEquals("Coupon subscription", list.getItemAtPosition(0));
        assertEquals("it.prilarex.mate.year", list.getItemAtPosition(1));
    }

    @Test
    public void notLoggedInWarnsAndOkOpensTheLoginScreen() {
        AlertDialog warning = activateCoupon();
        assertEquals("Log in to activate a coupon", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        pressOk(warning);
        // The expected class comes from the app's class loader rather than a fixed login activity.
        assertEquals(VPApplication.getInstance().getVPClassLoader().getLoginActivityClass().getName(),
                shadowOf(mSubscriptions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validCouponIsActivatedAndTheCatalogRefreshed() throws Exception {
        Object catalog = mCatalogManager.getCatalog();
        sendCoupon("WELCOME2026", false);
        // the wait dialog is shown, then dismissed once the catalog is fetched again
        waitFor(SubscriptionsTest::waitDialogDismissed);
        assertEquals("Coupon activated", ShadowToast.getTextOfLatestToast());
        // assertNotSame checks identity: the catalog was fetched again into a new object.
        assertNotSame(catalog, mCatalogManager.getCatalog());
        assertTrue(tracked("WELCOME2026 SUCCESS"));
    }

    @Test
    public void unknownCouponShowsTheServerReason() throws Exception {
        sendCoupon("NOPE", false);
        // The failure is awaited through its tracking line; the dialog shown after it gives the
        // server's reason, with the coupon code.
        waitFor(() -> tracked("NOPE FAIL"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unknown coupon: NOPE", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void replyThatComesWhilePausedStillClosesTheWaitDialog() throws Exception {
        sendCoupon("WELCOME2026", true);
        // Although the activity was paused before the reply, the wait dialog is still dismissed
        // and the activation is tracked as a success.
        waitFor(SubscriptionsTest::waitDialogDismissed);
        assertTrue(tracked("WELCOME2026 SUCCESS"));
    }
}
