/*
 * Registers this device's ANDROID_ID with the server when the user presses the button. On status
 * "0" it reopens the splash screen, whose device check should now pass, and finishes itself. Any
 * other status, an unreadable reply or a network error shows an error dialog through BaseActivity.
 * The progress dialog goes up before the request and comes down only on the success path.
 */
package com.ixtara.binfo2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.utils.CustomJSONRequest;
import com.ixtara.binfo2018.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an unknown device with the server, then starts over at the splash, whose device
 * check now lets it through.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Used both as the Volley tag for the request and as the tag passed with every error dialog.
     */
    private final String REGISTER = "REGISTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        showQuickSearch = false;

        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Shown before the request is queued; on success it is hidden before the splash starts,
        // and on failure it is left to showProgressDialogError.
        showProgressDialog();

        // The device is known by its ANDROID_ID, as in the splash's device check.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        CustomJSONRequest jsObjRequest = new CustomJSONRequest(Request.Method.POST, Preferences.REGISTER, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the exact string "0" counts as success; any other value,
                            // including a number-typed 0 that getString turns into "0", is judged
                            // by this same test.
                            if (response.getString("status").equals("0")) {
                                hideProgressDialog();
                                // finish() removes this screen from the back stack, so Back from
                                // the splash cannot return to registration.
                                startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
                                finish();
                            } else {
                                // Shows the server's own text from the "poruka" field; if that
                                // field is missing, getString throws and the catch below shows the
                                // exception text instead.
                                showProgressDialogError(response.getString("poruka"), REGISTER);
                            }
                        } catch (JSONException e) {
                            showProgressDialogError(e.toString(), REGISTER);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers connection failures, HTTP error statuses, and replies that
                        // CustomJSONRequest could not parse as a JSON object.
                        showProgressDialogError(error.toString(), REGISTER);
                    }
                });

        AndroidApp.getInstance().addToRequestQueue(jsObjRequest, REGISTER);
    }
}
