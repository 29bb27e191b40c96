/*
 * Tests the main screen's navigation. Back closes an open drawer before anything else, then leaves
 * a drawer page for home, then collapses an expanded search, and only then finishes the screen. It
 * also checks that the watch list hides when showUserList is false, that another screen's footer
 * button opens a page of the main screen, and that a recreated main screen keeps the page the user
 * moved to last.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends AppHarness {

    /**
     * Waits until a fragment with the tag is present in the main screen's fragment manager.
     */
    static void shows(final MainActivity main, final String tag) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
    }

    static void drawerClosed(final MainActivity main) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Settles the drawer's slide, as drawing the screen does.
                main.drawer.computeScroll();
                return !main.drawer.isDrawerOpen(GravityCompat.START);
            }
        });
    }

    @Test
    public void drawerItemsAndBackInTheirOrder() {
        MainActivity main = startApp();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search_mne, 0);
        shows(main, "filter");

        // false opens the drawer without animation, so it is open at once.
        main.drawer.openDrawer(GravityCompat.START, false);
        main.closeDrawer.performClick();
        drawerClosed(main);

        // With the drawer open, Back must only close it; the "filter" page stays.
        main.drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        drawerClosed(main);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("filter"));

        // Back from a drawer page returns to "home" instead of leaving the screen.
        main.onBackPressed();
        shows(main, "home");
        main.searchMenuItem.expandActionView();
        assertFalse(main.searchView.isIconified());
        // Back with an expanded search only collapses it, so the screen is not finishing.
        main.onBackPressed();
        assertTrue(main.searchView.isIconified());
        assertFalse(main.isFinishing());

        // With no drawer, page or search left to undo, Back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void watchListIsHiddenWhenTheServerSaysSo() {
        // Set before the screen is built, because the screen reads the flag when it creates its
        // views.
        AndroidApp.getInstance().setShowUserList(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_user).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.footer_user_list).getVisibility());
    }

    @Test
    public void footerButtonOfAnotherScreenOpensThatPageOfTheMainScreen() {
        // startApp loads the shared state that the list screen and the main screen expect.
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivityListener.class);
        intent.putExtra(ListActivityListener.CATEGORY_ID, "7");
        ListActivityListener list = Robolectric.buildActivity(ListActivityListener.class, intent).setup().get();

        list.findViewById(R.id.footer_user_list).performClick();
        // The list screen closes itself and starts the main screen with the page to show.
        assertTrue(list.isFinishing());
        MainActivity main = next(list, MainActivity.class);
        assertEquals(MainActivity.PAGE.FAVORITES, main.getIntent().getSerializableExtra(MainActivity.GO_TO));
        shows(main, "favorites");
    }

    @Test
    public void aRecreatedMainScreenKeepsThePageTheUserWentTo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.GO_TO, MainActivity.PAGE.FAVORITES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shows(controller.get(), "favorites");
        // The user moves from the page in the intent to home before the screen is recreated.
        controller.get().findViewById(R.id.footer_home).performClick();
        shows(controller.get(), "home");

        // The recreated screen still has the intent that asks for FAVORITES, yet home is expected.
        // So the page chosen last must win over the intent extra.
        MainActivity main = controller.recreate().get();
        // Gives the recreated screen time to settle on its page before the asserts.
        idle(1000);
        assertEquals(0, MainActivity.navItemIndex);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("favorites"));
    }
}
