/*
 * Runs the user manager and catalog manager against the test server started before each test,
 * collecting listener and callback events into one list and waiting until it fills. Login tests
 * check what is reported and what a new CEMAUserManager reads back; the catalog test checks the
 * subscription and issue-release SKUs in order. Every test depends on the order in which events
 * are appended.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.catalog.interfaces.ICatalogNew;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.purchase.IPurchasableItem;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.core.user.OnLoginEventListener;
import com.selsaria.viewerplus.core.user.VPUser;
import com.selsaria.viewerplus.core.user.VPUserManager.WebServiceStatusCodeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Events in arrival order: "success", or a failure message followed by its status, or a
     * catalog followed by its result.
     */
    private final List<Object> mResults = new ArrayList<Object>();
    private AbstractVPUserManager mUserManager;

    @Before
    public void setUp() throws Exception {
        // Started before each test, so every test talks to a fresh server.
        TestSupport.startServer();
        mUserManager = VPApplication.getInstance().getUserManager();
        // A new listener is added in each setUp.
        mUserManager.addOnLoginEventListener(new OnLoginEventListener() {
            public void onLoginSuccess() {
                mResults.add("success");
            }

            public void onLoginFail(String msg, WebServiceStatusCodeResponse status) {
                mResults.add(msg);
                mResults.add(status);
            }
        });
    }

    private void login(String username, String password) throws Exception {
        mUserManager.login(Arrays.<NameValuePair>asList(new BasicNameValuePair("username", username),
                new BasicNameValuePair("password", password)));
        // Login is asynchronous; this waits until the first event arrives.
        waitFor(() -> !mResults.isEmpty());
    }

    @Test
    public void goodLoginStoresTheUser() throws Exception {
        login("mario", "secret");
        assertEquals("success", mResults.get(0));
        // read back from storage, as at the next start
        VPUser user = new CEMAUserManager(VPApplication.staticContext).getUser();
        // These values come from the server's answer for this user.
        assertEquals("42", user.getId());
        assertEquals("mario", user.getUsername());
        assertTrue(user.hasAcceptedPrivacy());
        assertFalse(user.hasAcceptedThirdPartyPrivacy());
        assertEquals(36, user.getSessionToken().length());
        // The password given at login is stored and read back too.
        assertEquals("secret", user.getPassword());
    }

    @Test
    public void wrongPasswordReportsItsStatusAndStoresNoUser() throws Exception {
        login("mario", "wrong");
        // A failure adds exactly the message and then the status, with no "success".
        assertEquals(Arrays.asList("Wrong username or password", WebServiceStatusCodeResponse.WRONG_CREDENTIALS), mResults);
        assertFalse(mUserManager.isUserLoggedIn());
        // A failed login leaves nothing in storage for a new manager to read.
        assertNull(new CEMAUserManager(VPApplication.staticContext).getUser());
    }

    @Test
    public void catalogGivesTheAppSubscriptionsAndReleaseSkus() throws Exception {
        VPApplication app = VPApplication.getInstance();
        // The callback appends the catalog first and the result second, which fixes the indexes
        // read below.
        app.getCatalogManager().fetchCatalog((catalog, result) -> {
            mResults.add(catalog);
            mResults.add(result);
        });
        waitFor(() -> !mResults.isEmpty());
        assertEquals(DownloadResult.SUCCESS, mResults.get(1));
        ICatalogNew catalog = (ICatalogNew) mResults.get(0);
        List<String> skus = new ArrayList<String>();
        // Only the subscriptions for the current app id are taken.
        for (IPurchasableItem subscription : catalog.getSubscriptions(app.getCatalogManager().getCurrentAppId())) {
            skus.add(subscription.getSku());
        }
        // Both lists are compared in order, so the catalog's order matters.
        assertEquals(Arrays.asList("it.prilarex.mate.coupon", "it.prilarex.mate.year"), skus);
        assertEquals(Arrays.asList("it.prilarex.mate.issue.1", "it.prilarex.mate.issue.2"), catalog.getIssueReleasesSkus());
    }
}
