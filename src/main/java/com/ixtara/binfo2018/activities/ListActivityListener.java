/*
 * Shows a list of companies from the server, loaded in one of two ways chosen by the launching
 * intent. A CATEGORY_ID extra triggers a GET of that category's details. A true DO_SEARCH extra
 * triggers a POST of the advanced-filter fields taken from the intent extras. Both responses go to
 * parse, which builds a new CompanyAdapter when the status is "0" and swaps it into the
 * RecyclerView. Tapping a row opens CompanyActivity with that company's id.
 */
package com.ixtara.binfo2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.adapters.CompanyAdapter;
import com.ixtara.binfo2018.objects.Company;
import com.ixtara.binfo2018.utils.CustomJSONRequest;
import com.ixtara.binfo2018.utils.Preferences;
import com.ixtara.binfo2018.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivityListener extends BaseActivity {

    /**
     * Used both as the Volley queue tag for the category request and as the label passed to
     * showProgressDialogError when that request fails.
     */
    private final String GET_STATS_DETAILS = "GET_STAT_DETAILS";

    /**
     * Intent extra keys for category mode; CATEGORY_NAME becomes the title only when CATEGORY_ID
     * is present.
     */
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    /**
     * Intent extra keys for advanced search, each copied into the POST body under the matching
     * KEY_ constant below.
     */
    public static final String NAME = "NAME";
    public static final String IDENTIFIER = "IDENTIFIER";
    public static final String CITY = "CITY";
    public static final String EMPLOYEE = "EMPLOYEE";
    public static final String STATUS = "STATUS";
    public static final String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    public static final String COMPANY_TYPE = "COMPANY_TYPE";

    public static final String CLASSIFICATION = "CLASSIFICATION";

    //advanced filter
    public static final String DO_SEARCH = "DO_SEARCH";

    private CoordinatorLayout list;

    private TextView title;

    private RecyclerView recyclerView;

    /**
     * Null until the first successful parse, so the list shows nothing before a response arrives.
     */
    private CompanyAdapter companyAdapter;

    //parameters
    private static final String KEY_NAME = "naziv";
    /**
     * Form field names the search endpoint expects, paired one to one with the intent extra keys
     * above.
     */
    private static final String KEY_IDENTIFIER = "maticni_broj";
    private static final String KEY_CITY = "city";
    private static final String KEY_EMPLOYEE = "lice";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ACTIVITY_TYPE = "djelatnost";
    private static final String KEY_COMPANY_TYPE = "oblik_organizovanja";
    private static final String KEY_CLASSIFICATION = "klasifikacija";

    /**
     * Queue tag and error label for the advanced search request, kept apart from
     * GET_STATS_DETAILS.
     */
    private static final String SEARCH = "FILTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showQuickSearch = true;

        list = findViewById(R.id.list_activity);

        addFooter(list);
        addQuickSearchList(list);

        title = findViewById(R.id.list_activity_title);

        recyclerView = findViewById(R.id.list_activity_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // companyAdapter is still null here; parse later replaces it with a filled adapter.
        recyclerView.setAdapter(companyAdapter);

        // The click handler reads companyAdapter when the tap happens, so it uses whichever
        // adapter parse installed most recently.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ListActivityListener.this, CompanyActivity.class);
                        intent.putExtra(CompanyActivity.COMPANY_ID, companyAdapter.getItemInPosition(position).getId());
                        startActivity(intent);
                    }
                })
        );

        // The two modes are checked independently, so an intent with both extras sends both
        // requests. The last successful response to be parsed then decides the list.
        if (getIntent().getStringExtra(CATEGORY_ID) != null) {
            getStatsDetails(getIntent().getStringExtra(CATEGORY_ID));
            title.setText(getIntent().getStringExtra(CATEGORY_NAME));
        }

        // The DO_SEARCH extra defaults to false, so only an explicit true starts the filtered
        // search.
        if (getIntent().getBooleanExtra(DO_SEARCH, false)) {
            getAdvancedSearchResults();
        }
    }

    /**
     * Shows the progress dialog, then GETs the details URL for this category id. A JSONException
     * from parse and a Volley error both end in showProgressDialogError; the network error also
     * shows a short toast with the error text.
     */
    private void getStatsDetails(String id) {
        showProgressDialog();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                Preferences.STATS_DETAILS(id), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressDialogError(e.toString(), GET_STATS_DETAILS);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialogError(error.toString(), GET_STATS_DETAILS);
                Toast.makeText(ListActivityListener.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

// Access the RequestQueue through your singleton class.
        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, GET_STATS_DETAILS);
    }

    /**
     * Builds the filter map from the intent extras and POSTs it with CustomJSONRequest. The
     * response follows the same parse and error path as the category request, but under the SEARCH
     * tag and without a toast.
     */
    private void getAdvancedSearchResults() {

        showProgressDialog();

        Map<String, String> params = new HashMap<String, String>();

        // Every key is put even when its extra is absent, in which case the map holds null for it.
        params.put(KEY_NAME, getIntent().getStringExtra(NAME));
        params.put(KEY_IDENTIFIER, getIntent().getStringExtra(IDENTIFIER));
        params.put(KEY_CITY, getIntent().getStringExtra(CITY));
        params.put(KEY_EMPLOYEE, getIntent().getStringExtra(EMPLOYEE));
        params.put(KEY_STATUS, getIntent().getStringExtra(STATUS));
        params.put(KEY_ACTIVITY_TYPE, getIntent().getStringExtra(ACTIVITY_TYPE));
        params.put(KEY_COMPANY_TYPE, getIntent().getStringExtra(COMPANY_TYPE));
        params.put(KEY_CLASSIFICATION, getIntent().getStringExtra(CLASSIFICATION));

        CustomJSONRequest jsObjRequest = new CustomJSONRequest(Request.Method.POST,
                Preferences.SEARCH(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressDialogError(e.toString(), SEARCH);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialogError(error.toString(), SEARCH);
            }
        });

// Access the RequestQueue through your singleton class.
        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, SEARCH);
    }



    /**
     * The status is compared as a string, so a status of "0" fills the list; any other value
     * leaves the current adapter in place but still hides the dialog. A missing "status" or
     * "kompanije" field throws before hideProgressDialog. The caller then reports the
     * JSONException in the error dialog instead. For example, {"status":"0","kompanije":[{…},{…}]}
     * yields a two-row list.
     */
    private void parse(JSONObject jsonObject) throws JSONException {

        if (jsonObject.getString("status").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("kompanije");
            Gson gson = new Gson();
            Company[] companies = gson.fromJson(jsonArray.toString(), Company[].class);
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before
            // the adapter receives it.
            companyAdapter = new CompanyAdapter(ListActivityListener.this, new ArrayList<>(Arrays.asList(companies)));
            recyclerView.setAdapter(companyAdapter);
        }

        hideProgressDialog();
    }
}
