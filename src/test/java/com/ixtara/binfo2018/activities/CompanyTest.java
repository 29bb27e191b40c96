/*
 * Tests the company details screen: it loads the company's page into its WebView, colours the
 * status bar and fills in the footer text. For an id the server does not know, the screen shows
 * the server's message and dismisses its progress dialog.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtara.binfo2018.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CompanyTest extends AppHarness {

    /**
     * startApp goes through the splash to the main screen first, so the shared app state is loaded
     * before the details screen opens.
     */
    static CompanyActivity openCompany(String id) {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
        intent.putExtra(CompanyActivity.COMPANY_ID, id);
        return Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
    }

    /**
     * Waits until the WebView has been given a URL; the asserts that follow depend on the details
     * reply having arrived.
     */
    static String loadedUrl(final CompanyActivity company) {
        final WebView page = (WebView) company.findViewById(R.id.company_details_webview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void detailsShowStatusColourAndTheCompanysPage() {
        CompanyActivity company = openCompany("103");

        // The page URL ends with the requested id, so id 103 gives a path ending in
        // stranica.php?id=103.
        assertTrue(loadedUrl(company).endsWith("/stranica.php?id=103"));
        ColorDrawable status = (ColorDrawable) company.findViewById(R.id.company_details_status_bar).getBackground();
        // The status bar background is checked as a plain colour for this company.
        assertEquals(Color.parseColor("#EF6C00"), status.getColor());
        assertEquals("Portal", ((TextView) company.findViewById(R.id.footer_binfo_text)).getText().toString());
    }

    @Test
    public void anUnknownCompanyShowsTheServersMessageAndReleasesTheScreen() {
        CompanyActivity company = openCompany("999");

        assertEquals("Company not found", dialogMessage());
        // The progress dialog must be closed once the error is shown, or it would keep covering
        // the screen.
        assertFalse(company.progressDialog.isShowing());
    }
}
