/*
 * Base screen class for the app's activities. Its onCreate fixes portrait orientation, reads the
 * stored language and builds a loading dialog that cannot be cancelled, and the show, hide and
 * error helpers all work on that dialog. Subclasses call addFooter and addQuickSearchList on their
 * root layout to get a bottom navigation bar and a search results list. Text typed into the menu's
 * SearchView goes to quickSearch, which fetches matching companies through Volley and fills that
 * list; tapping a row opens CompanyActivity. Footer taps either call changeFragment, when this is
 * a MainActivity, or start MainActivity at a page and finish. onResume recreates the activity when
 * the stored language has changed.
 */
package com.ixtara.binfo2018.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.adapters.QuickSearchAdapter;
import com.ixtara.binfo2018.fragments.HomeFragment;
import com.ixtara.binfo2018.objects.Company;
import com.ixtara.binfo2018.utils.Preferences;
import com.ixtara.binfo2018.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity
        implements

        SearchView.OnQueryTextListener
        ,View.OnClickListener
        , HomeFragment.onUserWatchListUpdateListener

                    {

    /**
     * Volley tag shared by every quick-search request, so that showProgressDialogError can cancel
     * all pending ones at once.
     */
    private static final String QUICK_SEARCH = "QUICK_SEARCH";
    protected String tag;
    protected SearchView searchView;
    protected MenuItem searchMenuItem;
    protected ImageView closeSearch;

    protected RecyclerView recyclerViewQuickSearch;
    protected QuickSearchAdapter quickSearchAdapter;

    /**
     * Read in onCreateOptionsMenu to decide whether the search item is visible, so a subclass must
     * set it before the menu is created.
     */
    protected boolean showQuickSearch = true;

    protected ProgressDialog progressDialog;
    /**
     * Language as read in onCreate; onResume compares it with the stored value to notice a change
     * made on another screen.
     */
    protected String selectedLanguage;


    /**
     * This and the footer views below are assigned only in addFooter, so onUserWatchListUpdate and
     * setFooterWeb need addFooter to have run first.
     */
    private View footer;

    private ImageView binfoPic;
    private TextView binfoText;
    private TextView userWatchListNumbers;
    private FrameLayout userWatchListNumbersLayout;
    /**
     * Volley tag for the portal request in goToBinfoPortal.
     */
    private String GO_TO_BINFO = "GO_TO_BINFO";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Holds the runtime subclass name, for example "CompanyActivity" when created through that
        // subclass.
        tag = this.getClass().getSimpleName();

        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        selectedLanguage = Preferences.getLanguage();

        progressDialog = new ProgressDialog(this);
        // The text is wrapped in a font tag so that Html.fromHtml gives the loading message its
        // color.
        progressDialog.setMessage(Html.fromHtml("<font color='#485D6E'>"+getString(R.string.loading)+"</font>"));
        // Since the dialog is not cancelable, it only goes away through hideProgressDialog or
        // showProgressDialogError, so every request path must end in one of them.
        progressDialog.setCancelable(false);
    }


    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, meaning none at all, gives false, as does one that is not yet
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showProgressDialog() {
        // The guard lets callers such as quickSearch, which runs on each keystroke, call this
        // repeatedly without showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Calling this while the dialog is already hidden does nothing, so several finished
        // requests can each call it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * dismiss() lets isShowing() turn false and showProgressDialog show the same dialog again, and
     * leaves no window behind when the screen goes. Cancelling by tag stops late responses from the
     * same group arriving after the error.
     */
    public void showProgressDialogError(String message, String tag){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AndroidApp.getInstance().getRequestQueue().cancelAll(tag);

        // The alert has no buttons; Back closes it because AlertDialog.Builder is cancelable by
        // default.
        new AlertDialog.Builder(this).setMessage(message).show();
    }


    protected void goToBinfoPortal(){
        // Sends a GET to the portal URL and opens the same URL with ACTION_VIEW only when the
        // request succeeds, so an unreachable portal shows the error alert instead.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Preferences.BINFO_PORTAL(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The body itself is not inspected; any non-null reply counts as success.
                        if (response != null){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Preferences.BINFO_PORTAL())));
                        }

                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialogError(error.toString(), GO_TO_BINFO);
                    }

                });

        AndroidApp.getInstance().addToRequestQueue(stringRequest, GO_TO_BINFO);
    }


    /**
     * The single positive button finishes this activity; dismissing the dialog any other way
     * leaves the activity running.
     */
    protected void showExitDialog(String title){
        AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
        alertDialog.setMessage(title);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clearing the menu first keeps a repeated call to this method from adding the search item
        // twice.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));

        if (showQuickSearch) {
            searchMenuItem.setVisible(true);
        }
        else {
            searchMenuItem.setVisible(false);
        }

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        // Typing and submitting reach onQueryTextChange and onQueryTextSubmit of this activity.
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);

        // Close search button clears the query and hides the quick search list
        closeSearch = searchView.findViewById(R.id.search_close_btn);
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // search_src_text is the SearchView's internal edit field. Both it and the query
                // are emptied before the view and the menu item collapse, so reopening search
                // starts blank.
                final EditText editText = findViewById(R.id.search_src_text);
                editText.setText("");
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchMenuItem.collapseActionView();
                // recyclerViewQuickSearch is set by addQuickSearchList, which must have run before
                // this button is tapped.
                recyclerViewQuickSearch.setVisibility(View.GONE);

            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.binfo) {
            // Opens the app-wide toolbar link from AndroidApp; CompanyActivity overrides this
            // method to use a per-company link.
            openToolbarLink(AndroidApp.getInstance().getLinkToolbar());
        }
        else if(id == android.R.id.home) { // Catch back button as a base class for all other activities
            finish();
        }
        else {
            // Any other item goes to the superclass, and its result is returned as handled.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        quickSearch(query);

        // Returning false also lets SearchView run its default submit, which sends a search intent
        // using the searchable info set in onCreateOptionsMenu.
        return false;

    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Searching starts at three characters: "ab" hides the list, and "abc" sends a request.
        // Every further keystroke sends another request.
        if (newText.length() >= 3){
            quickSearch(newText);
        }
        else {
            recyclerViewQuickSearch.setVisibility(View.GONE);
        }

        return true;
    }

    private void quickSearch(String query){

        // Each call shows the loading dialog and queues a GET tagged QUICK_SEARCH; the response
        // and error paths below both hide the dialog again.
        showProgressDialog();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, Preferences.QUICK_SEARCH(query), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            ArrayList<Company> companies = new ArrayList<>();
                            // The reply must hold a "rezultati" array whose items have string "id"
                            // and "naziv"; a missing key throws JSONException and hides the list.
                            // An empty array still shows the list, with no rows.
                            JSONArray companiesArray = response.getJSONArray("rezultati");
                            for (int i = 0; i < companiesArray.length(); i++) {
                                JSONObject companyObject = companiesArray.getJSONObject(i);

                                String id = companyObject.getString("id");
                                String name = companyObject.getString("naziv");

                                Company company = new Company(id, name);

                                companies.add(company);

                            }

                            // A new adapter replaces the old one on every reply; the row click in
                            // addQuickSearchList reads quickSearchAdapter, so a tap maps to the
                            // latest results.
                            quickSearchAdapter = new QuickSearchAdapter(BaseActivity.this, companies);

                            recyclerViewQuickSearch.setAdapter(quickSearchAdapter);
                            if (!recyclerViewQuickSearch.isShown()) recyclerViewQuickSearch.setVisibility(View.VISIBLE);

                            hideProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            recyclerViewQuickSearch.setVisibility(View.GONE);
                            hideProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error alert also cancels any other pending QUICK_SEARCH requests
                        // before the list is hidden.
                        showProgressDialogError(error.toString(), QUICK_SEARCH);
                        recyclerViewQuickSearch.setVisibility(View.GONE);
                    }
                }
        );

        // Add the request to the queue
        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, QUICK_SEARCH);
    }

    protected void addQuickSearchList(ViewGroup layout){
        // Inflated with attachToRoot false so that the parent's layout params apply, then added as
        // the last child, which draws it above the children added before it.
        View quickSearchLayout = getLayoutInflater().inflate(R.layout.base_quicksearch, layout, false);
        recyclerViewQuickSearch = quickSearchLayout.findViewById(R.id.recyclerViewQuickSearch);
        layout.addView(quickSearchLayout);

        recyclerViewQuickSearch.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Intent intent = new Intent(BaseActivity.this, CompanyActivity.class);
                        // Passes the tapped company's id under COMPANY_ID, which CompanyActivity
                        // reads in its onCreate to load the details.
                        intent.putExtra(CompanyActivity.COMPANY_ID, quickSearchAdapter.getItemInPosition(position).getId());
                        startActivity(intent);
                        recyclerViewQuickSearch.setVisibility(View.GONE);
                    }
                })
        );

    }

    protected void addFooter(ViewGroup layout)
    {
        footer = getLayoutInflater().inflate(R.layout.base_footer, layout, false);

        LinearLayout home = footer.findViewById(R.id.footer_home);
        RelativeLayout userWatchList = footer.findViewById(R.id.footer_user_list);
        LinearLayout binfo = footer.findViewById(R.id.footer_binfo);
        binfoPic = footer.findViewById(R.id.footer_binfo_image);
        binfoText = footer.findViewById(R.id.footer_binfo_text);
        LinearLayout search = footer.findViewById(R.id.footer_search);
        userWatchListNumbers = footer.findViewById(R.id.footer_user_list_number);
        userWatchListNumbersLayout = footer.findViewById(R.id.footer_user_list_badge);

        // Update UserWatchList Badge
        if (Integer.valueOf(AndroidApp.getInstance().getUserWatchListSize()) != 0) {
            userWatchListNumbersLayout.setVisibility(View.VISIBLE);
            userWatchListNumbers.setText(AndroidApp.getInstance().getUserWatchListSize());
        }
        else{
            userWatchListNumbersLayout.setVisibility(View.GONE);
        }


        layout.addView(footer);

        // All four sections go to onClick below, which switches on the view id; a subclass can
        // replace a listener after this method returns.
        home.setOnClickListener(this);
        userWatchList.setOnClickListener(this);
        binfo.setOnClickListener(this);
        search.setOnClickListener(this);

        // Must run after binfoPic and binfoText are assigned above; it fills the footer icon and
        // title from app-wide values.
        setFooterWeb(AndroidApp.getInstance().getIconFooterLink(), AndroidApp.getInstance().getIconFooterTitle());

        // The whole watch list section is hidden, not just its badge, when AndroidApp reports that
        // the user list is not shown.
        if (AndroidApp.getInstance().isUserListShown()){
            userWatchList.setVisibility(View.VISIBLE);
        }
        else{
            userWatchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_home:
                // MainActivity switches pages in place. Other screens open MainActivity with the
                // page in GO_TO and finish, so Back does not return to them.
                if (this instanceof MainActivity){
                    changeFragment(MainActivity.PAGE.HOME);
                }
                else{
                    Intent goToMain = new Intent(this, MainActivity.class);
                    goToMain.putExtra(MainActivity.GO_TO, MainActivity.PAGE.HOME);
                    startActivity(goToMain);
                    finish();
                }
                break;

            case R.id.footer_user_list:
                if (this instanceof MainActivity){
                    changeFragment(MainActivity.PAGE.FAVORITES);
                }
                else{
                    Intent goToMain = new Intent(this, MainActivity.class);
                    goToMain.putExtra(MainActivity.GO_TO, MainActivity.PAGE.FAVORITES);
                    startActivity(goToMain);
                    finish();
                }
                break;

            case R.id.footer_binfo:
                // Opens the app-wide footer link; CompanyActivity swaps in its own listener for
                // this view.
                openFooterLink(AndroidApp.getInstance().getLinkFooter());
                break;

            case R.id.footer_search:
                if (this instanceof MainActivity){
                    changeFragment(MainActivity.PAGE.FILTER);
                }
                else{
                    Intent goToMain = new Intent(this, MainActivity.class);
                    goToMain.putExtra(MainActivity.GO_TO, MainActivity.PAGE.FILTER);
                    startActivity(goToMain);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing here. The footer calls it only when this is a MainActivity, so a page switch
     * happens only through an override in that class.
     */
    protected void changeFragment(MainActivity.PAGE page){

    }

    @Override
    public void onUserWatchListUpdate(String number) {

        // Same badge rule as in addFooter, but any value above zero counts: "0" hides the badge,
        // and "5" shows "5". addFooter must have assigned the badge views first.
        if (Integer.valueOf(number) > 0) {
            userWatchListNumbersLayout.setVisibility(View.VISIBLE);
            userWatchListNumbers.setText(number);
        }
        else{
            userWatchListNumbersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // selectedLanguage is updated before recreating, and the recreated activity rereads it in
        // onCreate, so this branch does not fire again on the next onResume.
        if (!selectedLanguage.equals(Preferences.getLanguage())){
            selectedLanguage = Preferences.getLanguage();
            changeLocale(selectedLanguage);
            AndroidApp.getInstance().setLocale(selectedLanguage);

        }

    }

    protected void changeLocale(String lcl){
        // Sets the JVM default locale and updates the application resources with a Configuration
        // that carries only this locale. It then saves the language and recreates the activity so
        // that its views reload strings in the new language.
        Locale locale = new Locale(lcl);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        Preferences.setLanguage(lcl);
        this.recreate();
    }

    protected void openToolbarLink(String url){
        // Opens url in whichever app handles ACTION_VIEW for it; subclasses can override this and
        // openFooterLink separately.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    protected void openFooterLink(String url){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    protected void setFooterWeb(String photoUrl, String title){

        // Set Binfo Image and Title
        Glide.with(this).load(photoUrl).into(binfoPic);
        binfoText.setText(title);

    }


}
