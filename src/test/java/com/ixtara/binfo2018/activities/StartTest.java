/*
 * Runs the app from the launcher to the home page. It checks the counts and periods that the stats
 * call puts into the home list, and the config version and colour that the splash stores.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.utils.Preferences;

import org.junit.Test;

/**
 * The app's start: the launcher screen, the device check and the stats, up to the home page.
 * Also the README's command to run the app.
 */
public class StartTest extends AppHarness {

    @Test
    public void splashReachesHomeWithTheServersCounts() {
        MainActivity main = startApp();

        String home = rows((RecyclerView) main.findViewById(R.id.fragment_home_recyclerview));
        // The whole list text is passed as the assert message, so a failure shows what was listed.
        assertTrue(home, home.contains("Newly founded 2 Last 30 days"));
        assertTrue(home, home.contains("Blocked 1 Today"));
        assertEquals(2, Preferences.getVersion());
        assertEquals("E8EEF2", Preferences.getColor());
    }
}
