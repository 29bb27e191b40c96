/*
 * Shows the user's watchlist of companies in a vertical list and opens a company's details when a
 * row is tapped. onCreateView reuses the list kept on the application object when it has entries;
 * otherwise getUserWatchList fetches it with a tagged Volley GET, parses it with Gson, stores one
 * copy on the application object and shows another in a new adapter. Because the fetch is
 * asynchronous, companyAdapter stays unset until the response arrives.
 */
package com.ixtara.binfo2018.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.activities.CompanyActivity;
import com.ixtara.binfo2018.adapters.CompanyAdapter;
import com.ixtara.binfo2018.objects.Company;
import com.ixtara.binfo2018.utils.Preferences;
import com.ixtara.binfo2018.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance each time the list is loaded, from the cache or the network;
     * null before the first load.
     */
    private CompanyAdapter companyAdapter;
    private final String GET_USER_WATCHLIST = "GET_USER_WATCHLIST"; //volley request tag


    public FavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        recyclerView = rootView.findViewById(R.id.fragment_favorites_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // On a recreated view this reattaches an adapter built earlier; on a first view it is
        // still null and is set later, below or in onResponse.
        recyclerView.setAdapter(companyAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Click on item
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                // The position indexes the current adapter, so the id comes from the list actually
                // on screen.
                intent.putExtra(CompanyActivity.COMPANY_ID, companyAdapter.getItemInPosition(position).getId());
                startActivity(intent);
            }
        }));

        //Check if user watchlist is stored in ArrayList from application object and populate recycler view
        if (AndroidApp.getInstance().getUserWatchList().size() == 0){
            // An empty cached list counts as not loaded, so a watchlist that comes back empty is
            // fetched again on every view creation.
            getUserWatchList();
        }else {
            companyAdapter = new CompanyAdapter(getActivity(), AndroidApp.getInstance().getUserWatchList());
            recyclerView.setAdapter(companyAdapter);
        }

        return rootView;
    }

    private void getUserWatchList() {

        // Opened before the request is queued; onResponse closes it, and onErrorResponse replaces
        // it with an error message.
        showProgressDialog();

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, Preferences.STATS_DETAILS("2"), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Status "0" is the only success value; any other value shows the
                            // server's "poruka" text instead.
                            if (response.getString("status").equals("0")){

                                JSONArray companiesArray = response.getJSONArray("kompanije");
                                // The array is turned back into JSON text because Gson reads text,
                                // not org.json objects; each element becomes one Company.
                                Company companyArray[] = new Gson().fromJson(companiesArray.toString(), Company[].class);

                                //keep in app memory
                                AndroidApp.getInstance().setUserWatchList(new ArrayList<Company>(Arrays.asList(companyArray)));

                                // A second ArrayList is built, so the adapter and the application
                                // cache hold different list objects over the same Company
                                // instances.
                                companyAdapter = new CompanyAdapter(getActivity(), new ArrayList<Company>(Arrays.asList(companyArray)));
                                recyclerView.setAdapter(companyAdapter);

                            }else {
                                showProgressDialogError(response.getString("poruka"), GET_USER_WATCHLIST );
                            }

                            hideProgressDialog();


                        } catch (JSONException e) {
                            // A missing key or wrong type in the response lands here; the dialog
                            // is closed and the exception text is shown in a toast.
                            e.printStackTrace();
                            hideProgressDialog();
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialogError(error.toString(), GET_USER_WATCHLIST );
                    }
                });


        // Add the request to the RequestQueue.
        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, GET_USER_WATCHLIST);

    }

}
