/*
 * Checks that the device's language setting reaches both Preferences and the JVM default locale at
 * start-up. It also checks that a resumed main screen whose stored language has changed is
 * replaced by a new instance.
 */
package com.ixtara.binfo2018.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.ixtara.binfo2018.utils.Preferences;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LanguageTest extends AppHarness {

    @Test
    public void deviceLanguageSetsLocaleAndAChangeRebuildsAResumedScreen() {
        // Set after the @Before default, so the app starts with this device id instead.
        device("montenegrin-device");
        startApp();
        // Preferences and the JVM locale hold different codes, so both are asserted with their own
        // expected values.
        assertEquals("mne", Preferences.getLanguage());
        assertEquals("me", Locale.getDefault().getLanguage());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        // Only the stored language changes here; the screen is paused and resumed so that it
        // notices the change.
        Preferences.setLanguage("eng");
        main.pause().resume();
        // Lets the posted recreation run before the screen instance is compared.
        idle(100);

        // assertNotSame shows the controller now holds a rebuilt screen, which has picked up the
        // new language.
        assertNotSame(before, main.get());
        assertEquals("eng", main.get().selectedLanguage);
    }
}
