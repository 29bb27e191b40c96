/*
 * Runs the app's start-up sequence behind a splash screen: it paints the saved background colour,
 * then, if a network is available, chains three Volley requests. getSplashConfig fetches an
 * optional colour and logo, then schedules getStarted. getStarted logs the device in by its
 * ANDROID_ID, stores the token and language, and builds the category list. A status of "1" leads
 * to getStats, which fills that list with figures and opens MainActivity. Every step stores its
 * results on the AndroidApp singleton, and each failure is reported through
 * showProgressDialogError with the tag of the step that failed.
 */
package com.ixtara.binfo2018.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Category;
import com.ixtara.binfo2018.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private RelativeLayout splash;
    private ImageView splashLogo;

    /**
     * Each tag is used twice: as the Volley request tag when the request is queued, and as the
     * identifier passed to showProgressDialogError when that same step fails.
     */
    private final String GET_SPLASH = "GET_SPLASH";
    private final String GET_STARTED = "GET_STARTED";
    private final String GET_STATS = "GET_STATS";

    /**
     * Filled only by setCategories. The order of the entries matters, because getStats addresses
     * them by position 0 to 6 instead of by id.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        showQuickSearch = false;

        splashLogo = findViewById(R.id.splash_logo);
        splash = findViewById(R.id.splash);

        // The stored colour holds hex digits without a leading '#', so one is prepended here. For
        // example, "1A2B3C" becomes "#1A2B3C". Color.parseColor throws if the combined string is
        // not a valid colour.
        splash.setBackgroundColor(Color.parseColor("#" + Preferences.getColor()));

        // Without a network, no request is ever queued. The indefinite snackbar below then leaves
        // the user on the splash with nothing further started.
        if (isNetworkAvailable()) {
            getSplashConfig();
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.splash), getString(R.string.no_connection), Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    private void getSplashConfig() {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, Preferences.SPLASH_SCREEN(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "verzija" is missing, both the colour and the logo are skipped,
                            // but the delayed getStarted below is still scheduled.
                            if (response.has("verzija")) {
                                int version = Integer.valueOf(response.getString("verzija"));
                                if (Preferences.getVersion() < version) {
                                    Preferences.setVersion(version);
                                    if (response.has("boja_pozadine")) {
                                        splash.setBackgroundColor(Color.parseColor("#" + response.getString("boja_pozadine")));
                                        Preferences.setColor(response.getString("boja_pozadine"));
                                    }
                                }

                                // The logo does not depend on the version check. It is loaded on
                                // every response that carries "adresa" inside a versioned
                                // response.
                                if (response.has("adresa")) {
                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.centerCrop();

                                    // Glide loads the image asynchronously, so the logo may appear
                                    // during the 2000 ms pause rather than at once.
                                    Glide.with(SplashActivity.this)
                                            .load(response.getString("adresa"))
                                            .apply(requestOptions)
                                            .into(splashLogo);
                                }
                            }

                            // Volley delivers responses on the main thread, so this Handler posts
                            // to it. getStarted then runs on the UI thread 2000 ms later, keeping
                            // the splash visible meanwhile. A splash left during the pause starts
                            // nothing.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!isFinishing()) getStarted();
                                }
                            }, 2000);

                        } catch (JSONException e) {
                            // A JSON failure skips the postDelayed call in the try block, so
                            // getStarted is never scheduled and start-up stops here.
                            e.printStackTrace();
                            hideProgressDialog();
                            Toast.makeText(SplashActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike a malformed body, a network or HTTP error goes to the error
                        // dialog tagged GET_SPLASH, as well as a toast.
                        showProgressDialogError(error.toString(), GET_SPLASH);
                        Toast.makeText(SplashActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, GET_SPLASH);
    }

    private void getStarted() {
        // This dialog stays up through getStarted and getStats. getStats never shows its own
        // dialog.
        showProgressDialog();

        // LOGIN is concatenated directly with the device's ANDROID_ID, so the device identifier
        // forms the tail of the login URL.
        String regUrl = Preferences.LOGIN + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, regUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The token is stored before the status is examined, so it is saved
                            // for every status, including registration ("0") and exit ("2").
                            AndroidApp.getInstance().setToken(response.getString("token"));
                            // Only the exact value "eng" selects English. Any other value,
                            // including a differently cased "ENG", falls to the "me" locale and
                            // "mne" language.
                            if (response.getString("jezik").equals("eng")) {
                                AndroidApp.getInstance().setLocale("en");
                                Preferences.setLanguage("eng");
                            } else {
                                AndroidApp.getInstance().setLocale("me");
                                Preferences.setLanguage("mne");
                            }
                            // The categories are built on every parsed login response, before
                            // branching. A registering user therefore also gets the list, though
                            // only status "1" goes on to fill it with statistics.
                            setCategories();

                            // The status is compared as a string. "0" sends the user to
                            // registration, "1" continues to statistics, and "2" shows the
                            // server's "poruka" message in an exit dialog. Any other value leads
                            // to no navigation from here.
                            if (response.getString("status").equals("0")) {
                                startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
                                finish();
                            } else if (response.getString("status").equals("1")) {
                                getStats();
                            } else if (response.getString("status").equals("2")) {
                                showExitDialog(response.getString("poruka"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                            Toast.makeText(SplashActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialogError(error.toString(), GET_STARTED);
                        Toast.makeText(SplashActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, GET_STARTED);
    }

    /**
     * Appends seven categories to the field list and publishes it on AndroidApp. The second
     * argument is an id that does not follow list order (3, 6, 7, 8, 9, 4, 5), and the last
     * argument is empty until getStats fills the details.
     */
    public void setCategories() {

        categories.add(new Category(R.drawable.ic_add, "3", getString(R.string.new_founded), ""));
        categories.add(new Category(R.drawable.ic_bankruptcy, "6", getString(R.string.companies_bankruptcy), ""));
        categories.add(new Category(R.drawable.ic_lock, "7", getString(R.string.blocked_companies), ""));
        categories.add(new Category(R.drawable.ic_lock_open, "8", getString(R.string.unblocked_companies), ""));
        categories.add(new Category(R.drawable.ic_whitelist, "9", getString(R.string.white_list_companies), ""));
        categories.add(new Category(R.drawable.ic_delete, "4", getString(R.string.deleted_companies), ""));
        categories.add(new Category(R.drawable.ic_edit_black, "5", getString(R.string.companies_changed_data), ""));

        // From here on, getStats reaches the categories through AndroidApp.getCategories(), not
        // through this activity's field.
        AndroidApp.getInstance().setCategories(categories);

    }

    /**
     * Runs only after getStarted saw status "1". Both the category list and the token are set by
     * then.
     */
    private void getStats() {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, Preferences.STATS(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Positions map to response key prefixes in setCategories order: 0
                            // nove, 1 u_stecaju, 2 blokirane, 3 odblokirane, 4 bijela_lista, 5
                            // obrisane, 6 izmjenjene. Each getString throws on a missing key. The
                            // categories already updated keep their new values, and MainActivity
                            // is not started.
                            AndroidApp.getInstance().getCategories().get(0).setNumber(response.getString("nove"));
                            AndroidApp.getInstance().getCategories().get(0).setName(response.getString("nove_naslov"));
                            AndroidApp.getInstance().getCategories().get(0).setColor(response.getString("nove_boja"));
                            AndroidApp.getInstance().getCategories().get(0).setGraph(response.getString("nove_grafik"));
                            AndroidApp.getInstance().getCategories().get(0).setPeriod(response.getString("nove_period"));

                            AndroidApp.getInstance().getCategories().get(1).setNumber(response.getString("u_stecaju"));
                            AndroidApp.getInstance().getCategories().get(1).setName(response.getString("u_stecaju_naslov"));
                            AndroidApp.getInstance().getCategories().get(1).setColor(response.getString("u_stecaju_boja"));
                            AndroidApp.getInstance().getCategories().get(1).setGraph(response.getString("u_stecaju_grafik"));
                            AndroidApp.getInstance().getCategories().get(1).setPeriod(response.getString("u_stecaju_period"));

                            AndroidApp.getInstance().getCategories().get(2).setNumber(response.getString("blokirane"));
                            AndroidApp.getInstance().getCategories().get(2).setName(response.getString("blokirane_naslov"));
                            AndroidApp.getInstance().getCategories().get(2).setColor(response.getString("blokirane_boja"));
                            AndroidApp.getInstance().getCategories().get(2).setGraph(response.getString("blokirane_grafik"));
                            AndroidApp.getInstance().getCategories().get(2).setPeriod(response.getString("blokirane_period"));

                            AndroidApp.getInstance().getCategories().get(3).setNumber(response.getString("odblokirane"));
                            AndroidApp.getInstance().getCategories().get(3).setName(response.getString("odblokirane_naslov"));
                            AndroidApp.getInstance().getCategories().get(3).setColor(response.getString("odblokirane_boja"));
                            AndroidApp.getInstance().getCategories().get(3).setGraph(response.getString("odblokirane_grafik"));
                            AndroidApp.getInstance().getCategories().get(3).setPeriod(response.getString("odblokirane_period"));

                            AndroidApp.getInstance().getCategories().get(4).setNumber(response.getString("bijela_lista"));
                            AndroidApp.getInstance().getCategories().get(4).setName(response.getString("bijela_lista_naslov"));
                            AndroidApp.getInstance().getCategories().get(4).setColor(response.getString("bijela_lista_boja"));
                            AndroidApp.getInstance().getCategories().get(4).setGraph(response.getString("bijela_lista_grafik"));
                            AndroidApp.getInstance().getCategories().get(4).setPeriod(response.getString("bijela_lista_period"));

                            AndroidApp.getInstance().getCategories().get(5).setNumber(response.getString("obrisane"));
                            AndroidApp.getInstance().getCategories().get(5).setName(response.getString("obrisane_naslov"));
                            AndroidApp.getInstance().getCategories().get(5).setColor(response.getString("obrisane_boja"));
                            AndroidApp.getInstance().getCategories().get(5).setGraph(response.getString("obrisane_grafik"));
                            AndroidApp.getInstance().getCategories().get(5).setPeriod(response.getString("obrisane_period"));

                            AndroidApp.getInstance().getCategories().get(6).setNumber(response.getString("izmjenjene"));
                            AndroidApp.getInstance().getCategories().get(6).setName(response.getString("izmjenjene_naslov"));
                            AndroidApp.getInstance().getCategories().get(6).setColor(response.getString("izmjenjene_boja"));
                            AndroidApp.getInstance().getCategories().get(6).setGraph(response.getString("izmjenjene_grafik"));
                            AndroidApp.getInstance().getCategories().get(6).setPeriod(response.getString("izmjenjene_period"));

                            // optString is used here, unlike the surrounding getString calls. A
                            // missing "pracenje" therefore yields an empty string instead of
                            // aborting the whole response.
                            AndroidApp.getInstance().setUserWatchListSize(response.optString("pracenje"));
                            AndroidApp.getInstance().setLinkFooter(response.getString("adresa_ikonica_dolje"));
                            AndroidApp.getInstance().setLinkToolbar(response.getString("adresa_ikonica_gore"));

                            AndroidApp.getInstance().setIconFooterLink(response.getString("ikonica_dolje_android"));
                            AndroidApp.getInstance().setIconFooterTitle(response.getString("ikonica_dolje_tekst"));

                            // Any value other than 0 turns the user list on. For example, "0"
                            // gives false, while "1" or "2" gives true.
                            if (Integer.valueOf(response.getString("korisnicka_lista")) == 0) {
                                AndroidApp.getInstance().setShowUserList(false);
                            } else {
                                AndroidApp.getInstance().setShowUserList(true);
                            }

                            // finish() removes the splash from the back stack, so pressing back in
                            // MainActivity does not return to it.
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the two earlier steps, a malformed stats body shows only the
                            // error dialog tagged GET_STATS, with no toast.
                            showProgressDialogError(e.toString(), GET_STATS);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialogError(error.toString(), GET_STATS);
                    }
                });

        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, GET_STATS);
    }
}
