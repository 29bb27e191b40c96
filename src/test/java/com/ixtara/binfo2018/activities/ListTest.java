/*
 * Goes from the first home card to its company list, checks the title, the row text and the row
 * count, then taps the first company to check the id passed to the details screen.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtara.binfo2018.R;

import org.junit.Test;

public class ListTest extends AppHarness {

    @Test
    public void categoryListShowsItsCompaniesAndOpensOne() {
        MainActivity main = startApp();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.fragment_home_recyclerview);
        // Waits for the cards to be laid out; tap() needs the row view to exist.
        rows(cards);
        tap(cards, 0);
        ListActivityListener list = next(main, ListActivityListener.class);

        assertEquals("Newly founded", ((TextView) list.findViewById(R.id.list_activity_title)).getText().toString());
        RecyclerView companies = (RecyclerView) list.findViewById(R.id.list_activity_recyclerView);
        String rows = rows(companies);
        // The row text is the TextViews joined with spaces by AppHarness.text, so the first
        // company's row begins with its name, address, number, status, size and figures in that
        // order.
        assertTrue(rows, rows.startsWith("Adriatic Foods Bulevar Svetog Petra 12, Podgorica 02345678 Active Small 14 1200000"));
        // The adapter's count includes rows that are not laid out, unlike rows().
        assertEquals(2, companies.getAdapter().getItemCount());

        // The first company is expected to carry id "101".
        tap(companies, 0);
        assertEquals("101", next(list, CompanyActivity.class).getIntent().getStringExtra(CompanyActivity.COMPANY_ID));
    }
}
