/*
 * Hosts a navigation drawer and swaps the home, filter and favorites fragments into R.id.frame.
 * The current page lives in the static fields navItemIndex and CURRENT_TAG, plus the inherited
 * showQuickSearch. Drawer taps, the back button and changeFragment set these fields and then call
 * showSelectedFragment. That method checks the matching menu item and posts a fragment
 * replacement, which reads the static fields only when it runs. On a fresh launch, a GO_TO extra
 * can choose the starting page.
 */
package com.ixtara.binfo2018.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.fragments.FavoritesFragment;
import com.ixtara.binfo2018.fragments.HomeFragment;
import com.ixtara.binfo2018.fragments.SearchFragment;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG_HOME = "home";
    private static final String TAG_FILTER = "filter";
    private static final String TAG_FAVORITES = "favorites";
    public static final String GO_TO = "go_to";
    /**
     * Static, so it outlives a recreated activity. It serves both as the fragment tag and as the
     * test for whether the page is already shown.
     */
    public static String CURRENT_TAG = TAG_HOME;

    /**
     * Page values accepted in the GO_TO extra and by changeFragment.
     */
    public enum PAGE {
        HOME, FILTER, FAVORITES
    }

    CoordinatorLayout main;

    /**
     * Its length sets how many menu items updateNavMenu unchecks. It is loaded from one of two
     * arrays depending on whether the user list is shown.
     */
    private String[] activityTitles;

    View navHeader;

    NavigationView navigationView;

    DrawerLayout drawer;

    View closeDrawer;

    /**
     * 0 is home, 1 is filter and 2 is favorites; the value is also used as the menu item position
     * to check.
     */
    public static int navItemIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        navHeader = navigationView.getHeaderView(0);
        closeDrawer = navHeader.findViewById(R.id.drawer_close);

        closeDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
            }
        });

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        MenuItem navUser = navigationView.getMenu().findItem(R.id.nav_user);

        // The user menu entry and the title array are chosen together, so the unchecking loop
        // covers the array that matches the visible items.
        if (AndroidApp.getInstance().isUserListShown()) {
            activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
            navUser.setVisible(true);
        } else {
            activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles_no_userList);
            navUser.setVisible(false);
        }

        main = findViewById(R.id.main_activity);

        addFooter(main);
        addQuickSearchList(main);

        // Only a fresh start resets to home. A recreated activity keeps the static page fields,
        // and the fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            showQuickSearch = true;
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            showSelectedFragment();
        }

        // On a fresh start this runs after the home request has already been posted. Both posted
        // runnables read the static fields only when they run, so both build the GO_TO page. A
        // recreated screen keeps the page the user went to instead.
        if(savedInstanceState == null && getIntent().getSerializableExtra(GO_TO) != null) {
            PAGE page = (PAGE) getIntent().getSerializableExtra(GO_TO);
            changeFragment(page);
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes things in order: first the drawer, then the expanded search view, then a
        // non-home page returns to home. Only on home with both closed does the activity finish.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (!searchView.isIconified()) {
            closeSearch.performClick();
        } else if (navItemIndex != 0) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            showSelectedFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An unknown item id changes no state, but showSelectedFragment still runs and closes the
        // drawer.
        switch (item.getItemId()) {
            case R.id.nav_stats:
                navItemIndex = 0;
                showQuickSearch = true;
                CURRENT_TAG = TAG_HOME;
                break;
            case R.id.nav_search_mne:
                showQuickSearch = false;
                navItemIndex = 1;
                CURRENT_TAG = TAG_FILTER;
                break;
            case R.id.nav_user:
                showQuickSearch = true;
                navItemIndex = 2;
                CURRENT_TAG = TAG_FAVORITES;
                break;
        }

        showSelectedFragment();

        return true;
    }

    private void showSelectedFragment() {
        updateNavMenu();

        // If a fragment with this tag is already attached, nothing is replaced. For example,
        // picking Home while home is shown only closes the drawer. A replacement that has been
        // posted but not yet run is not found here.
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
            return;
        }

        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = newNavigationFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                // commitAllowingStateLoss lets the posted commit go through even if the activity's
                // state has already been saved by the time it runs.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // The post delays the replacement until the main looper finishes its current work, so
        // closeDrawers below runs first.
        new Handler().post(pendingRunnable);

        drawer.closeDrawers();
    }

    /**
     * Unchecks the first activityTitles.length menu items, then checks the one at navItemIndex.
     * This relies on menu order matching the 0, 1, 2 page numbering.
     */
    private void updateNavMenu() {
        for (int i = 0; i < activityTitles.length; i++)
            navigationView.getMenu().getItem(i).setChecked(false);
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    /**
     * Any index outside 0 to 2 falls back to a new HomeFragment.
     */
    private Fragment newNavigationFragment() {
        Fragment fragment;
        switch (navItemIndex) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = SearchFragment.newInstance(true);
                break;
            case 2:
                fragment = new FavoritesFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }

        return fragment;
    }

    @Override
    protected void changeFragment(PAGE page) {
        switch (page){
            case HOME:
                navItemIndex = 0;
                showQuickSearch = true;
                CURRENT_TAG = TAG_HOME;
                break;
            case FILTER:
                showQuickSearch = false;
                navItemIndex = 1;
                CURRENT_TAG = TAG_FILTER;
                break;
            case FAVORITES:
                showQuickSearch = true;
                navItemIndex = 2;
                CURRENT_TAG = TAG_FAVORITES;
                break;
        }

        showSelectedFragment();
    }
}
