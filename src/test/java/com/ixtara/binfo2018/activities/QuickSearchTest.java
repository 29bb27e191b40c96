/*
 * Drives the toolbar's quick search in MainActivity. withSearch starts the app, waits until
 * searchView is set and expands its menu item, and then each test types a query and checks the
 * result list's rows and visibility. A three-letter query fills and shows the list, while a
 * two-letter query or the close button hides it. A failing request must end in an error dialog,
 * with the list hidden.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;

public class QuickSearchTest extends AppHarness {

    static MainActivity withSearch() {
        final MainActivity main = startApp();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.searchView != null;
            }
        });
        // The wait above makes sure searchView exists before the item is expanded and queries are
        // typed into it.
        main.searchMenuItem.expandActionView();
        return main;
    }

    static void shown(final MainActivity main) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.recyclerViewQuickSearch.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void threeLettersShowTheNamesAndATapOpensTheCompany() {
        MainActivity main = withSearch();
        // setQuery with submit false only changes the text, so the rows must come from typing
        // alone. The capitals in "BUD" still matching "Budva Sun Hotels" show that the match
        // ignores case.
        main.searchView.setQuery("BUD", false);

        assertEquals("Budva Sun Hotels \n", rows(main.recyclerViewQuickSearch));
        assertEquals(View.VISIBLE, main.recyclerViewQuickSearch.getVisibility());
        tap(main.recyclerViewQuickSearch, 0);
        // A tap on the first row must open CompanyActivity with that company's id as its extra.
        assertEquals("103", next(main, CompanyActivity.class).getIntent().getStringExtra(CompanyActivity.COMPANY_ID));
        // Opening a company must also hide the list again.
        assertEquals(View.GONE, main.recyclerViewQuickSearch.getVisibility());
    }

    @Test
    public void fewerLettersAndTheCloseButtonHideTheList() {
        MainActivity main = withSearch();
        main.searchView.setQuery("coast", false);
        shown(main);
        main.searchView.setQuery("co", false);
        // Two letters are checked at once, with no wait, so the list must be hidden as soon as the
        // query drops below three letters.
        assertEquals(View.GONE, main.recyclerViewQuickSearch.getVisibility());

        main.searchView.setQuery("coast", false);
        shown(main);
        main.closeSearch.performClick();
        assertEquals("", main.searchView.getQuery().toString());
        assertEquals(View.GONE, main.recyclerViewQuickSearch.getVisibility());
    }

    @Test
    public void serverErrorShowsTheErrorDialogAndHidesTheList() {
        MainActivity main = withSearch();
        main.searchView.setQuery("50%", false);

        // A '%' that is not followed by two hex digits cannot be URL-decoded, so this query is
        // expected to make the request fail. Only the package prefix of the Volley error is
        // compared, so any Volley error class passes.
        assertTrue(dialogMessage().startsWith("com.android.volley."));
        assertEquals(View.GONE, main.recyclerViewQuickSearch.getVisibility());
    }
}
