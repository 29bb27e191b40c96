/*
 * Tests the watch list opened from the drawer's user item. It covers the rows and a tap into the
 * company page, a second opening that must not need the server, and a refused request whose
 * message appears in a dialog. openWatchList waits until the favourites list is in the view tree
 * before it returns the list.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class WatchListTest extends AppHarness {

    /** Opens the watch list from the drawer and returns its list once it is shown. */
    static RecyclerView openWatchList(final MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_user, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.fragment_favorites_recyclerview) != null;
            }
        });
        return (RecyclerView) main.findViewById(R.id.fragment_favorites_recyclerview);
    }

    @Test
    public void watchListShowsTheUsersCompaniesAndOpensOne() {
        MainActivity main = startApp();
        RecyclerView list = openWatchList(main);

        assertTrue(rows(list).startsWith("Adriatic Foods "));
        assertEquals(4, list.getAdapter().getItemCount());
        tap(list, 0);
        // The first row's id must reach CompanyActivity as its COMPANY_ID extra.
        assertEquals("101", next(main, CompanyActivity.class).getIntent().getStringExtra(CompanyActivity.COMPANY_ID));
    }

    @Test
    public void secondVisitIsServedFromTheAppsCache() {
        MainActivity main = startApp();
        // Reading the rows makes sure the first load has finished; the app then holds the four
        // companies in its own list.
        rows(openWatchList(main));
        assertEquals(4, AndroidApp.getInstance().getUserWatchList().size());
        // Going home first makes the second opening a fresh visit to the watch list.
        main.findViewById(R.id.footer_home).performClick();
        idle(500);

        // A request with this token would be refused.
        AndroidApp.getInstance().setToken("stale");
        RecyclerView list = openWatchList(main);
        // Four rows despite the stale token show that the list came from the app's cache, not from
        // a new request.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        MainActivity main = startApp();
        // The token is replaced before the first opening, so the request goes out with it, and the
        // refusal text from the server reaches the dialog.
        AndroidApp.getInstance().setToken("stale");
        openWatchList(main);

        assertEquals("Invalid token", dialogMessage());
    }
}
