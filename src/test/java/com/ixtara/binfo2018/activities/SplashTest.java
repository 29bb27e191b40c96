/*
 * Starts SplashActivity under different device ids, network states and stored preferences, and
 * checks where each branch ends: a dialog, a snackbar, the next activity, or nothing. The tests
 * read what the splash writes to Preferences, the config version and the background colour. They
 * use it both to tell when the config answer has arrived and to check what was kept.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.utils.Preferences;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash's branches: device status "2", no network, Back during the pause, the stored colour and an older config, a server error. */
public class SplashTest extends AppHarness {

    @Test
    public void blockedDeviceGetsTheExitDialog() {
        device("blocked-device");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("This device has been blocked.", dialogMessage());
        // Only the dialog's positive button should close the splash. The wait lets the finish
        // happen after the click has been handled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
    }

    @Test
    public void noNetworkShowsTheSnackbarAndStops() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash must stop before asking the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(splash.getWindow().getDecorView()).contains("No internet connection");
            }
        });
        // Even after three seconds, no activity may be started and no version may be stored.
        idle(3000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(0, Preferences.getVersion());
    }

    @Test
    public void storedColourIsAppliedAndAnOlderServerVersionKeepsIt() {
        // StartTest shows the server's version as 2, so a stored 5 counts as newer and must
        // survive, together with its colour.
        Preferences.setVersion(5);
        Preferences.setColor("112233");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The stored hex string is applied as the splash's background once '#' is put in front of
        // it.
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) splash.findViewById(R.id.splash).getBackground()).getColor());
        next(splash, MainActivity.class);

        assertEquals(5, Preferences.getVersion());
        assertEquals("112233", Preferences.getColor());
    }

    @Test
    public void serverErrorShowsTheErrorDialog() {
        // The '%' in this id is no valid URL escape, so the check request is expected to fail with
        // a Volley error.
        device("bad%id");
        Robolectric.buildActivity(SplashActivity.class).setup();

        String message = dialogMessage();
        assertTrue(message, message.startsWith("com.android.volley."));
    }

    @Test
    public void backDuringThePauseStopsTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A stored version means the config has come back, so Back is pressed during the pause
        // before the next screen starts.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Preferences.getVersion() > 0;
            }
        });
        splash.onBackPressed();

        idle(3000);
        // Back must dismiss the progress dialog as well as cancel the pending start, even after
        // three seconds have passed.
        assertFalse(splash.progressDialog.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
