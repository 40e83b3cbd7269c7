/*
 * Robolectric tests of logging in from the newsstand's tray. logIn fills and submits the login
 * screen, waitFor runs the main looper until the reply has been handled, and assertTray checks
 * which tray container is visible and which name it greets. setUp starts the local server before
 * it builds the newsstand, so the login request has a server to reach.
 */
package com.selsaria.viewerplus;

import static com.selsaria.viewerplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.ui.newsstand.VPNewsstandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The newsstand whose tray every test checks.
     */
    private Activity mNewsstand;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mNewsstand = Robolectric.buildActivity(VPNewsstandActivity.class).setup().get();
    }

    /** Opens the login screen from the newsstand's tray and logs in with it. */
    private Activity logIn(String username, String password) throws Exception {
        mNewsstand.findViewById(R.id.tray_login).performClick();
        // The login activity is built from the intent that the tray click started, as the system
        // would build it.
        Activity login = TestSupport.open(shadowOf(mNewsstand).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private void assertTray(Activity newsstand, boolean loggedIn, String name) {
        // The two tray containers are expected never to be visible together; the name is read only
        // when logged in, so tests pass null otherwise.
        assertEquals(loggedIn ? View.GONE : View.VISIBLE, newsstand.findViewById(R.id.container_not_logged_user).getVisibility());
        assertEquals(loggedIn ? View.VISIBLE : View.GONE, newsstand.findViewById(R.id.container_hello_user).getVisibility());
        if (loggedIn) {
            assertEquals(name, ((TextView) newsstand.findViewById(R.id.tray_login_username_label)).getText().toString());
        }
    }

    @Test
    public void goodLoginGreetsTheUserAndAStoredUserIsGreetedAtTheNextStart() throws Exception {
        assertTray(mNewsstand, false, null);
        final Activity login = logIn("mario", "secret");
        // A login counts as successful once the login activity is finishing.
        waitFor(login::isFinishing);
        // no name from the server: the username
        assertTray(mNewsstand, true, "mario");

        // Writing a name into the vp.user preferences and running the application's onCreate again
        // makes a newly built newsstand greet that stored name, so the user is restored from
        // storage when the app starts.
        VPApplication.staticContext.getSharedPreferences("vp.user", Context.MODE_PRIVATE).edit().putString("name", "Mario Rossi").commit();
        VPApplication.getInstance().onCreate();
        assertTray(Robolectric.buildActivity(VPNewsstandActivity.class).setup().get(), true, "Mario Rossi");
    }

    @Test
    public void wrongPasswordKeepsThePromptAndShowsTheServerMessage() throws Exception {
        Activity login = logIn("mario", "bad");
        // A failed login shows the server's message as a toast, while the login screen stays open
        // and the tray stays logged out.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTray(mNewsstand, false, null);
    }
}
