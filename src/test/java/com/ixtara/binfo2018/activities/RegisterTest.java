/*
 * Covers registration. A device id the server does not know is sent by the splash to
 * RegisterActivity, registers, and returns through the splash to the home page. A device the
 * server refuses keeps the screen open, and the server's message is shown in a dialog.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ixtara.binfo2018.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppHarness {

    @Test
    public void unknownDeviceRegistersAndReachesHome() {
        // The nanoTime suffix gives an id that no earlier run has registered, so the splash treats
        // it as unknown.
        device("new-device-" + System.nanoTime());
        RegisterActivity register = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), RegisterActivity.class);

        register.findViewById(R.id.register_button).performClick();
        SplashActivity splash = next(register, SplashActivity.class);
        // The register screen must finish once the splash has been started again.
        assertTrue(register.isFinishing());
        MainActivity main = next(splash, MainActivity.class);

        assertTrue(rows((RecyclerView) main.findViewById(R.id.fragment_home_recyclerview)).contains("Newly founded"));
    }

    @Test
    public void refusedRegistrationShowsTheServersMessage() {
        device("blocked-device");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_button).performClick();

        assertEquals("This device can't be registered.", dialogMessage());
        assertFalse(register.isFinishing());
    }
}
