/*
 * Holds the state that every screen shares, for the life of the process, in the one Application
 * instance. onCreate stores that instance in a static field, so getInstance() returns null before
 * onCreate has run. The Volley queue and image loader are built on first use and then reused. A
 * screen's requests go through addToRequestQueue, which tags them so they can be cancelled
 * together. The remaining fields are written by whichever screen receives the data and read by the
 * others, so a reader sees whatever was stored last, or the defaults below if nothing was.
 */
package com.ixtara.binfo2018;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixtara.binfo2018.objects.Category;
import com.ixtara.binfo2018.objects.Company;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The application object: one instance, reached through getInstance(), holding the Volley queue
 * and the state the screens share (token, categories, footer and toolbar links, watch list).
 */
public class AndroidApp extends Application {

    /**
     * Set only in onCreate; there is no other way to create it.
     */
    private static AndroidApp instance;

    /**
     * Created lazily by getRequestQueue; the image loader uses this same queue.
     */
    private RequestQueue requestQueue;
    /**
     * Created lazily by getImageLoader, which also creates the queue if needed.
     */
    private ImageLoader imageLoader;

    /**
     * Null until a screen calls setToken; readers get null before that.
     */
    private String token;
    /**
     * Returned and replaced by reference, so changes to the list a caller holds show up on every
     * screen that reads it.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * A number as text; addFooter parses it, so it starts at "0" until the stats arrive.
     */
    private String userWatchListSize = "0";
    private String linkFooter;
    private String linkToolbar;
    private String iconFooterLink;
    private String iconFooterTitle;
    /**
     * Starts false; when false, the main screen hides the watch-list drawer item and its footer
     * button.
     */
    private boolean showUserList;
    private ArrayList<Company> userWatchList = new ArrayList<>();
    /**
     * HomeFragment passes the opposite of this to CategoryAdapter, so the cards animate only while
     * it is still false.
     */
    private boolean animationPlayed;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AndroidApp getInstance() {
        return instance;
    }

    /**
     * The application context is used so the queue does not keep a reference to any one screen.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The tag lets cancelAll(tag) find the request later.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the limit counts entries, not bytes: at most 20
                // bitmaps, and the least recently used one is dropped to make room for the 21st.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * Changes both the JVM default locale and the app's resource configuration, so strings and
     * layouts loaded after this call use the language. Views already inflated keep their old text.
     */
    public void setLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public String getUserWatchListSize() {
        return userWatchListSize;
    }

    public void setUserWatchListSize(String userWatchListSize) {
        this.userWatchListSize = userWatchListSize;
    }

    public String getLinkFooter() {
        return linkFooter;
    }

    public void setLinkFooter(String linkFooter) {
        this.linkFooter = linkFooter;
    }

    public String getLinkToolbar() {
        return linkToolbar;
    }

    public void setLinkToolbar(String linkToolbar) {
        this.linkToolbar = linkToolbar;
    }

    public String getIconFooterLink() {
        return iconFooterLink;
    }

    public void setIconFooterLink(String iconFooterLink) {
        this.iconFooterLink = iconFooterLink;
    }

    public String getIconFooterTitle() {
        return iconFooterTitle;
    }

    public void setIconFooterTitle(String iconFooterTitle) {
        this.iconFooterTitle = iconFooterTitle;
    }

    public boolean isUserListShown() {
        return showUserList;
    }

    public void setShowUserList(boolean showUserList) {
        this.showUserList = showUserList;
    }

    public ArrayList<Company> getUserWatchList() {
        return userWatchList;
    }

    public void setUserWatchList(ArrayList<Company> userWatchList) {
        this.userWatchList = userWatchList;
    }

    public boolean isAnimationPlayed() {
        return animationPlayed;
    }

    public void setAnimationPlayed(boolean animationPlayed) {
        this.animationPlayed = animationPlayed;
    }
}
