/*
 * Starts StubServer on the port of the configured server URL, then repeatedly builds the activity
 * named by the current intent, pumps the main looper until that activity starts another or 20
 * seconds pass, and prints its view tree. The run ends when a screen starts nothing within its
 * time.
 */
package com.selsaria.viewerplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.viewerplus.core.VPApplication;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Runs the app in Robolectric, its host here: starts the server stand-in, launches the manifest's
 * launcher activity as Android would, lets each screen start the next one, and prints what each
 * screen shows. Run by `mvn test -Pstart`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric has already created the application by now, so its static context is ready.
        Context context = VPApplication.staticContext;
        // Only the port of server.url is used, so the app's requests reach StubServer on the local
        // host.
        StubServer.start(new URL(VPApplication.getInstance().getVPConfiguration().getProperty("server.url")).getPort());
        // The first screen is the one the manifest marks as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // setup() takes the activity through create, start and resume, so its views exist
            // before waiting.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Each screen gets at most 20 seconds to start the next one.
            long end = System.currentTimeMillis() + 20000;
            while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                // Idling the main looper runs callbacks posted from background work, such as
                // finished downloads, which are what start the next activity.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The screen is printed after the wait, so it shows content that loaded meanwhile;
            // when no next intent came, the outer loop ends after this print.
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }
    }

    /** Prints the visible views that have an id of the app, the texts and the list items. */
    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids whose top byte is 0x7f are the app's own resources, e.g. 0x7f0a0012 >>> 24 is 0x7f,
        // while framework ids are not named.
        String line = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && line.length() > 0) {
            // Images are reported only when they have an app id, and count as shown if they have
            // either a drawable or a background.
            line += ((ImageView) view).getDrawable() != null || view.getBackground() != null ? " [image]" : " [no image]";
        }
        if (line.length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + line.trim());
        }
        // Lists print their adapter items through toString rather than their child views, so items
        // off screen appear too.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("    - " + list.getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
