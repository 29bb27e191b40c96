/*
 * Base class for the Robolectric UI tests: every test runs the real app against a local HTTP
 * server. The static block starts that server once per JVM on a free port and points base.url at
 * it. The helpers below advance the main looper and sleep between checks until a condition holds.
 * This lets Volley's background threads deliver their responses before a test inspects screens,
 * started intents or dialogs.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/**
 * Runs the app in Robolectric against the stand-in server on 127.0.0.1, started once here unless
 * base.url already points at one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    static {
        // A base.url given on the command line is kept, and no server is started.
        if (System.getProperty("base.url") == null) {
            try {
                // Port 0 lets the system pick any free port; the one actually bound is read back
                // from the address.
                int port = StandInServer.start(0).getAddress().getPort();
                System.setProperty("base.url", "http://127.0.0.1:" + port + "/novi/mobile");
            } catch (Exception e) {
                // Rethrowing from a static block makes class initialisation fail, so every test in
                // the class errors instead of running without a server.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs before each test. A test that needs a different device id calls device() again
     * afterwards, as LanguageTest does.
     */
    @Before
    public void registeredDevice() {
        device("registered-device");
    }

    static void device(String androidId) {
        // The app reads this value as the device's ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main looper, with its clock, until done holds; fails after 15 s. */
    static void waitFor(Callable<Boolean> done) {
        // The 15 s limit is wall-clock time, while idleFor below advances the looper's own clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                // Advancing the looper clock lets delayed posts, such as dialog and animation
                // callbacks, run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives Volley's network and cache threads time to finish and post
                // their results to the main looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail() throws AssertionError, which is not an Exception, so a timeout passes through
            // unwrapped; only exceptions from the condition itself are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper over the given span of its clock. */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another, checks that it is of the given class, and opens it. */
    static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place; getNextStartedActivity below consumes it, so a
                // later call waits for the next start.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and the first layout, so the returned
        // screen is already showing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher screen and returns the main screen it reaches. */
    static MainActivity startApp() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /** Waits until the list shows at least one row and returns the text of all its rows. */
    static String rows(final RecyclerView list) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Checking the adapter as well as childCount makes sure the list has been filled
                // and laid out, not just inflated.
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        StringBuilder text = new StringBuilder();
        // Only laid-out child views are read, so rows scrolled off screen are not included. Each
        // row ends with a newline.
        for (int i = 0; i < list.getChildCount(); i++) text.append(text(list.getChildAt(i))).append('\n');
        return text.toString();
    }

    static String text(View view) {
        // Each TextView contributes its text followed by a space, so a row with TextViews "A" and
        // "B" reads "A B ", with a trailing space.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Taps the row at the position as a finger does. */
    static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        // The 2-pixel offset keeps the point inside the row, so findChildViewUnder finds it.
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 10 ms apart count as a single tap for GestureDetector,
        // which is what RecyclerItemClickListener waits for.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for an alert dialog other than the progress dialog and returns its message. */
    static String dialogMessage() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog extends AlertDialog, so without this check the still-open
                // progress dialog would match.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
