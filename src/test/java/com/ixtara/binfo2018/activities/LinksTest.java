/*
 * Checks that the footer button and the toolbar menu item open the expected URL in the browser,
 * both on the main screen and on a company's details screen. It also checks that the main screen's
 * portal method opens the portal address from Preferences.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.utils.Preferences;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LinksTest extends AppHarness {

    /** Waits for the screen to open a URL in the browser and returns it. */
    static String browsed(final Activity from) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void footerAndToolbarLinksOpenTheServersUrls() {
        MainActivity main = startApp();
        // Built from the base URL and the token that the app received during start-up.
        String portal = Preferences.BASE_URL + "/browser.php?id=" + AndroidApp.getInstance().getToken();

        main.findViewById(R.id.footer_binfo).performClick();
        assertEquals(portal, browsed(main));
        // The same intent queue is used for the second check, because browsed() consumes each
        // intent it reads.
        shadowOf(main).clickMenuItem(R.id.binfo);
        assertEquals(portal, browsed(main));
    }

    @Test
    public void companyScreenOpensThatCompanysLinks() {
        CompanyActivity company = CompanyTest.openCompany("105");
        // Waiting for the page makes sure the company details, and so its link, have arrived
        // before the buttons are pressed.
        CompanyTest.loadedUrl(company);

        company.findViewById(R.id.footer_binfo).performClick();
        assertTrue(browsed(company).endsWith("/stranica.php?id=105"));
        shadowOf(company).clickMenuItem(R.id.binfo);
        assertTrue(browsed(company).endsWith("/stranica.php?id=105"));
    }

    @Test
    public void portalIsCheckedThenOpened() {
        // startApp brings up the main screen with its state loaded before the portal method is
        // called.
        MainActivity main = startApp();
        main.goToBinfoPortal();

        assertEquals(Preferences.BINFO_PORTAL(), browsed(main));
    }
}
