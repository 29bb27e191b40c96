/*
 * Tests the full search page reached from the footer. openSearch clicks the footer button and
 * waits for the submit button. The tests then fill the name field and the spinners, and check the
 * extras that reach ListActivityListener and the companies it lists. The keyboard test checks that
 * only the search action starts a search, and that untouched fields send their defaults.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixtara.binfo2018.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class SearchTest extends AppHarness {

    /** Opens the search page from the footer, as a user does. */
    static MainActivity openSearch() {
        final MainActivity main = startApp();
        main.findViewById(R.id.footer_search).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.search_submit) != null;
            }
        });
        return main;
    }

    @Test
    public void searchButtonListsTheMatches() {
        MainActivity main = openSearch();
        ((EditText) main.findViewById(R.id.search_name)).setText("  pharma ");
        ((Spinner) main.findViewById(R.id.citySpinner)).setSelection(3);
        // The pause lets the spinner's new selection reach its listener before the submit click
        // reads the form.
        idle(500);
        main.findViewById(R.id.search_submit).performClick();

        ListActivityListener list = next(main, ListActivityListener.class);
        assertEquals("Budva", list.getIntent().getStringExtra(ListActivityListener.CITY));
        RecyclerView companies = (RecyclerView) list.findViewById(R.id.list_activity_recyclerView);
        // The name was typed with spaces around it and in lower case, so this match shows the
        // padded name still finds the company. The count of one shows that the city narrows the
        // result.
        assertTrue(rows(companies).startsWith("Coast Pharma "));
        assertEquals(1, companies.getAdapter().getItemCount());
    }

    @Test
    public void keyboardSearchSendsTheSpinnersDefaultsWhenUntouched() {
        MainActivity main = openSearch();
        EditText name = (EditText) main.findViewById(R.id.search_name);
        // IME_ACTION_DONE must not start a search; the check after the pause proves that no
        // activity was started.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(500);
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity());

        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only IME_ACTION_SEARCH starts the list, with DO_SEARCH set to true.
        Intent search = next(main, ListActivityListener.class).getIntent();
        assertTrue(search.getBooleanExtra(ListActivityListener.DO_SEARCH, false));
        // With nothing entered, the extras carry the defaults: an empty name, "-" for the city and
        // "0" for each other spinner, and no category id at all.
        assertEquals("", search.getStringExtra(ListActivityListener.NAME));
        assertEquals("-", search.getStringExtra(ListActivityListener.CITY));
        assertEquals("0", search.getStringExtra(ListActivityListener.STATUS));
        assertEquals("0", search.getStringExtra(ListActivityListener.COMPANY_TYPE));
        assertEquals("0", search.getStringExtra(ListActivityListener.CLASSIFICATION));
        assertFalse(search.hasExtra(ListActivityListener.CATEGORY_ID));
    }
}
