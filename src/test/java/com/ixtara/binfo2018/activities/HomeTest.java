/*
 * Tests the home page: category cards show their text, the footer badge shows the watch-list size,
 * and tapping a card opens that category's list with its id and name.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtara.binfo2018.R;

import org.junit.Test;

public class HomeTest extends AppHarness {

    @Test
    public void cardsShowTheCategoriesAndOpenTheirList() {
        MainActivity main = startApp();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.fragment_home_recyclerview);

        // rows() waits until the cards are laid out; the message in assertTrue prints the whole
        // text if the check fails.
        String home = rows(cards);
        assertTrue(home, home.contains("In bankruptcy 2 Last 30 days"));
        // The badge shows the watch-list size stored during start-up, and the badge must be
        // visible.
        assertEquals("4", ((TextView) main.findViewById(R.id.footer_user_list_number)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.footer_user_list_badge).getVisibility());

        // The second card (position 1) is expected to carry id "6" and name "In bankruptcy".
        tap(cards, 1);
        ListActivityListener list = next(main, ListActivityListener.class);
        assertEquals("6", list.getIntent().getStringExtra(ListActivityListener.CATEGORY_ID));
        assertEquals("In bankruptcy", list.getIntent().getStringExtra(ListActivityListener.CATEGORY_NAME));
    }
}
