/*
 * Holds fixed strings and numbers shared across the app: feed endpoints, tab titles and user
 * messages. TabFragment uses APPNAME as the action bar title and TITLE_TAB1 to TITLE_TAB3 as the
 * labels of tabs 0 to 2. TopListFragment builds page URLs by appending a page number to
 * TOP_LIST_URL_NEXTX and shows MSG_CONTENT_LOADING before any items exist.
 */
package com.plugin.apps.andhrapradeshtemples;

public class WebAggConstants {
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String DEVELOPER_NAME = "Example+Studio";
    public static final String PACKAGE_NAME = "com.plugin.apps.andhrapradeshtemples";
    public static final String APPNAME = "Andhra Pradesh Temples";
    public static final Integer DELAY = 3000;
    public static final Integer NOTIFICATION_DELAY = 600000;

    public static final String TOP_LIST_URL = "http://www.appfeed.example/getAllArticle.php?projectid=897";
    /**
     * The same address as TOP_LIST_URL_NEXTX with page number 2 appended.
     */
    public static final String TOP_LIST_URL_NEXT1 = "http://www.appfeed.example/getAllArticle.php?projectid=897&pageno=2";
    /**
     * Callers append the page number; for example, TopListFragment appending 3 requests the third
     * page.
     */
    public static final String TOP_LIST_URL_NEXTX= "http://www.appfeed.example/getAllArticle.php?projectid=897&pageno=";
    public static final String ALL_APPS_URL = "http://www.appfeed.example/getWebapps.php?projectid=897";
    public static final String ALL_APPS_URL_NEXT= "http://www.appfeed.example/getWebapps.php?projectid=897&pageno=";
    public static final String ALL_LIST_URL = "http://www.appfeed.example/getAllWebsites.php?projectid=897";
    /**
     * A notification id is appended after "nid="; NOTIFICATION_FULL_URL is this URL with 0
     * appended.
     */
    public static final String NOTIFICATION_URL = "http://www.appfeed.example/getNotification.php?projectid=897&nid=";
    public static final String NOTIFICATION_FULL_URL = "http://www.appfeed.example/getNotification.php?projectid=897&nid=0";

    public static final String PROJECTID = String.valueOf(7);

    /**
     * Titles of tabs 0, 1 and 2 in order; MyAdapter.getPageTitle maps positions to them.
     */
    public static final String TITLE_TAB1 = "ALL";
    public static final String TITLE_TAB2 = "OTHER APPS *";
    public static final String TITLE_TAB3 = "FAVOURITES";
    public static final String MSG_INTERNET_DISABLE = "Internet Connection is Disabled";
    public static final String MSG_DELETE_FAV = "Delete Favourite, Do you want to Delete the Favourite?";
    public static final String MSG_DELETE = "Deleted Succesfully";
    public static final String MSG_SUCCESS = "Saved Succesfully";
    public static final String MSG_ADD_FAV = "Added to Favourites ";
    public static final String MSG_ITEM_ALREADY_FAV = "Item already in Favourites";
    public static final String MSG_LOADING = "Loading..";
    public static final String MSG_CONTENT_LOADING= "Fetching data.. Will take some more minutes";
}
