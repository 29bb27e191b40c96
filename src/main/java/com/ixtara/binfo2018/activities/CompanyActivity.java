/*
 * Shows one company's details. onCreate builds the toolbar, footer and quick-search list from the
 * base class, sets up a WebView with JavaScript and DOM storage, and, when the intent carries
 * COMPANY_ID, posts that id to the company-details URL. A reply whose "poruka" is "OK" sets the
 * status icon and bar color, loads the WebView, replaces the footer icon and title, and stores the
 * per-company toolbar and footer links. The loading dialog shown before the request is hidden two
 * seconds after a page finishes loading. The toolbar icon and footer tap then open these stored
 * links instead of the app-wide ones.
 */
package com.ixtara.binfo2018.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.utils.CustomJSONRequest;
import com.ixtara.binfo2018.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends BaseActivity {

    /**
     * Volley tag for the detail request, so an error alert cancels any pending request of this
     * kind.
     */
    private final String COMPANY_DETAILS = "COMPANY_DETAILS";
    /**
     * Intent extra key that carries the company id; the quick-search row click in BaseActivity
     * fills it.
     */
    public final static String COMPANY_ID = "COMPANY_ID";
    private WebView webView;

    private ProgressBar progressBar;
    private CoordinatorLayout company;
    /**
     * Both links are set only from a successful response and stay null until one arrives.
     */
    private String footerLink;
    private String toolbarLink;
    private NetworkImageView status;
    private View statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow reports android.R.id.home, which onOptionsItemSelected below handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        company = findViewById(R.id.company_activity);

        // The footer is added before the quick-search list, so the list is drawn over it.
        addFooter(company);
        addQuickSearchList(company);

        status = findViewById(R.id.company_details_status);
        statusBar = findViewById(R.id.company_details_status_bar);

        progressBar = findViewById(R.id.company_progressBar);
        webView = findViewById(R.id.company_details_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // enable javascript
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of an external browser; returning true
                // tells the WebView that the app has handled the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Waits 2000 ms after each finished page before hiding the dialog. Later
                // navigations also trigger this, which does no harm because hideProgressDialog
                // does nothing when the dialog is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                }, 2000);


            }
        });

        // Without the extra no request is sent, and the loading dialog is never shown.
        if (getIntent().getStringExtra(COMPANY_ID) != null){
            companyDetails(getIntent().getStringExtra(COMPANY_ID));
        }

        LinearLayout binfo = findViewById(R.id.footer_binfo);
        // Replaces the listener that addFooter set on this view, so the tap opens the company's
        // footerLink instead of the app-wide link.
        binfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFooterLink(footerLink);
            }
        });

    }

    private void companyDetails(String companyID) {
        showProgressDialog();

        Map<String, String> params = new HashMap<String, String>();
        // The request carries a single "id" parameter holding the company id, sent with POST
        // through CustomJSONRequest.
        params.put("id", companyID);

        CustomJSONRequest jsObjRequest = new CustomJSONRequest(Request.Method.POST, Preferences.GET_COMPANY_BY_ID(), params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Depending on the success/error differentiate
                        // TODO: Is key and value 'poruka: OK' correct??
                        try {
                            // Fields are applied only when "poruka" is "OK"; any other "poruka" is
                            // shown as the error. Any missing field throws JSONException, which
                            // reaches the catch below.
                            if (response.get("poruka").toString().equals("OK")) {
                                // On success the dialog is not hidden here; it stays up until
                                // onPageFinished and its 2 s delay.
                                status.setImageUrl(response.getString("status_ikonica"), AndroidApp.getInstance().getImageLoader());
                                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or
                                // a color name.
                                statusBar.setBackgroundColor(Color.parseColor(response.getString("status_boja")));
                                // The "html" value is loaded as a URL with loadUrl, not as inline
                                // markup.
                                webView.loadUrl(response.getString("html"));
                                footerLink = response.getString("adresa_ikonica_dolje");
                                toolbarLink = response.getString("adresa_ikonica_gore");

                                setFooterWeb(response.getString("ikonica_dolje_android"), response.getString("ikonica_dolje_tekst"));
                            } else {
                                // Any "poruka" other than "OK" becomes the text of the error
                                // alert.
                                showProgressDialogError(response.getString("poruka"), COMPANY_DETAILS);
                            }

                        } catch (JSONException e) {
                            showProgressDialogError(e.toString(), COMPANY_DETAILS);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialogError(error.toString(), COMPANY_DETAILS);
                    }
                }
        );

        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, COMPANY_DETAILS);

    }

    private Drawable getGradeDrawable(String name){
        Resources resources = getResources();
        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = resources.getIdentifier(name, "drawable", getPackageName());
        return resources.getDrawable(resourceId);
    }

    private int getGradeResource(String name){
        Resources resources = getResources();
        // Returns the drawable id for name, or 0 when none exists.
        return resources.getIdentifier(name, "drawable", getPackageName());
    }


    private int setArrowDrawable(String percentage){
        // Checked in order: any "-" gives ic_less, exactly "0" gives ic_equal, "" gives 0, and
        // anything else gives ic_greater. For example, "-2.5" gives ic_less, "3" gives ic_greater,
        // and "0.0" gives ic_greater.
        return percentage.contains("-") ? R.drawable.ic_less :
                (percentage.equals("0") ? R.drawable.ic_equal :
                        (percentage.isEmpty() ? 0 : R.drawable.ic_greater));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.binfo) {
            // Opens this company's toolbarLink from the response instead of the app-wide link used
            // by BaseActivity.
            openToolbarLink(toolbarLink);
        }
        else if(id == android.R.id.home) { // Catch back button as a base class for all other activities
            finish();
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
