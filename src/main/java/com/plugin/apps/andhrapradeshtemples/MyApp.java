/*
 * Keeps process-wide state in static fields that `onCreate` initialises before any activity
 * starts, so screens read it through static getters without a reference to the application.
 * `getRSSDb` hands out the article list itself, so items that `MainActivity` appends are the ones
 * `WebNews` indexes by `POS`.
 */
package com.plugin.apps.andhrapradeshtemples;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.plugin.apps.andhrapradeshtemples.classes.RSSItem;

import java.util.ArrayList;

/**
 * Holds the state shared by the screens for the life of the process: the loaded articles, the
 * page fetched last, and the list position to return to.
 */
public class MyApp extends Application {
    private static MyApp instance;
    private static ArrayList<RSSItem> rssDb;
    private static ArrayList<RSSItem> rss_DbNext;
    private static int iRSSPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        // `getInternetState` reaches the connectivity service through this reference.
        instance = this;
        rssDb = new ArrayList<>();
        rss_DbNext = null;
        iRSSPosition = 0;
    }

    public static boolean getInternetState() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both with no active network and while the active one is still connecting.
        return info != null && info.isConnected();
    }

    public static ArrayList<RSSItem> getRSSDb() {
        return rssDb;
    }

    public static ArrayList<RSSItem> getRss_DbNext() {
        return rss_DbNext;
    }

    public static void setRss_DbNext(ArrayList<RSSItem> rss_DbNext) {
        MyApp.rss_DbNext = rss_DbNext;
    }

    public static int getiRSSPosition() {
        return iRSSPosition;
    }

    public static void setiRSSPosition(int iRSSPosition) {
        MyApp.iRSSPosition = iRSSPosition;
    }
}
