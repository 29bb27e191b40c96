/*
 * Keeps a few app settings in the private SharedPreferences file BINFO_PREFERENCE, reached through
 * the AndroidApp instance, and builds server URLs under BASE_URL. Each setter commits one key,
 * each getter falls back to a fixed default, and clearPreferences empties the file. The static URL
 * fields are built once at class initialization, and that step already reads the stored language,
 * so the AndroidApp instance must be available when this class first loads. The URL methods read
 * the current token on every call.
 */
package com.ixtara.binfo2018.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtara.binfo2018.AndroidApp;

public class Preferences {

    /**
     * The system property base.url points the app at another server, such as the stand-in.
     */
    public static final String BASE_URL = System.getProperty("base.url", "https://portal.companyinfo.example/novi/mobile");
    public static final String LOGIN = BASE_URL + "/provjera.php?id=";
    public static final String REGISTER = BASE_URL + "/registracija.php";
    /**
     * The language is read once here, so a later setLanguage does not change GRAPH while the class
     * stays loaded.
     */
    public static final String GRAPH = BASE_URL + "/grafik2.php?jezik=" + getLanguage();

    private static final String PREFS_NAME = "BINFO_PREFERENCE";
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    private static final String KEY_VERSION = "KEY_VERSION";
    private static final String KEY_COLOR = "KEY_COLOR";
    private static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";

    private static SharedPreferences getPreferences() {
        return AndroidApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLanguage(String language) {
        // commit() writes synchronously on the calling thread, and the other setters do the same.
        getPreferences().edit().putString(KEY_LANGUAGE, language).commit();
    }

    public static String getLanguage() {
        return getPreferences().getString(KEY_LANGUAGE, "eng");
    }

    public static void setVersion(int value) {
        getPreferences().edit().putInt(KEY_VERSION, value).commit();
    }

    public static int getVersion () {
        return getPreferences().getInt (KEY_VERSION, 0);
    }

    public static void setColor(String value) {
        getPreferences().edit().putString(KEY_COLOR, value).commit();
    }

    public static String getColor() {
        return getPreferences().getString(KEY_COLOR, "ffffff");
    }

    public static void setImageUrl(String value) {
        getPreferences().edit().putString(KEY_IMAGE_URL, value).commit();
    }

    public static String getImageUrl() {
        return getPreferences().getString(KEY_IMAGE_URL, "https://portal.companyinfo.example/novi/mobile/pocetni_ekran001.png");
    }

    /**
     * Unlike the constant fields, these methods rebuild their URL and fetch the token from
     * AndroidApp on every call.
     */
    public static String SPLASH_SCREEN () { return BASE_URL + "/pocetni_ekran.php"; }

    public static String BINFO_PORTAL () { return BASE_URL + "/browser.php?id=" + AndroidApp.getInstance().getToken(); }

    public static String STATS () { return BASE_URL + "/statistika.php?token=" + AndroidApp.getInstance().getToken(); }

    /**
     * SEARCH uses the same endpoint with tip fixed at 1, so STATS_DETAILS("1") yields the same URL
     * as SEARCH().
     */
    public static String STATS_DETAILS (String tip) { return BASE_URL + "/pretraga.php?tip=" + tip + "&token=" + AndroidApp.getInstance().getToken(); }

    public static String GET_COMPANY_BY_ID () { return BASE_URL + "/kompanija.php?token=" + AndroidApp.getInstance().getToken(); }

    public static String SEARCH () { return BASE_URL + "/pretraga.php?tip=1&token=" + AndroidApp.getInstance().getToken(); }

    public static String QUICK_SEARCH (String query) { return BASE_URL + "/brzapretraga.php?query=" + query + "&token=" + AndroidApp.getInstance().getToken(); }

    /**
     * Removes every key, so each getter returns its default again. For example, getColor() gives
     * "ffffff" and getVersion() gives 0.
     */
    public static void clearPreferences () { getPreferences().edit().clear().commit(); }

}
