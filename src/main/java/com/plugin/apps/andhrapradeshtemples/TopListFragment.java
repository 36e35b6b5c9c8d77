/*
 * Shows a paged list of RSS items kept in the shared list MyApp.getRSSDb() and fetches further
 * pages as JSON from TOP_LIST_URL_NEXTX plus a page number. With internet, onCreateView first
 * appends the pending page from MyApp.getRss_DbNext() to the shared list, binds an RSSAdapter to
 * it and starts an async fetch. Scrolling near the end of the list starts more fetches.
 * bCanProcess blocks overlapping requests while a task runs, and bExecuteUrl turns false once a
 * page comes back null or empty, which ends paging. Each finished task appends its page to the
 * shared list and refreshes the view. Tapping a row opens WebNews, and failures swap in
 * ErrorFragment.
 */
package com.plugin.apps.andhrapradeshtemples;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.plugin.apps.andhrapradeshtemples.adapter.RSSAdapter;
import com.plugin.apps.andhrapradeshtemples.classes.RSSItem;
import com.plugin.apps.andhrapradeshtemples.db.RssDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView rssListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RSSAdapter rssListAdapter;
    RssDAO rssDAO;
    Activity activity;
    /**
     * True from a task's onPreExecute until the end of its onPostExecute. Scroll handling and
     * executeURLThread start no new fetch while it is set.
     */
    boolean bCanProcess = false;
    String sURlRssNext = "";
    /**
     * Page number for the next request, incremented before each fetch; starting at 2, the first
     * fetch asks for page 3.
     */
    int iCounter = 2;
    /**
     * Static result of ShowMsgDialog: 0 after OK, 1 after Cancel, -1 until a button has been
     * pressed.
     */
    static int choice = -1;
    //local variables
    String data = "";
    /**
     * Index of the last visible row, recorded when the list end is on screen and loadingMore is
     * false.
     */
    int start = 0;
    private int pageCount = 0;
    private boolean loadingMore = false;
    /**
     * Once a page comes back null or empty this becomes false, and no later scroll starts another
     * fetch for this fragment instance.
     */
    private boolean bExecuteUrl = true;
    /**
     * Recomputed on every scroll event; true when the last row is on screen. onPostExecute then
     * rebuilds the adapter instead of only notifying it.
     */
    private boolean bIsLastPage = false;
    private boolean bIsRssLoaded = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        View vw = inflater.inflate(R.layout.rss_list, container, false);
        findViewsById(vw);
        // get the RSS item list and initialize adapter
        if (MyApp.getInternetState()) {
            bIsRssLoaded = true;
            // Appends the prefetched page to MyApp.getRSSDb() before the adapter is built, so the
            // adapter shows both the earlier and the prefetched items.
            LoadRemainingData(MyApp.getRss_DbNext());
            Log.i("internet", "Failed");
            rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
            rssListView.setAdapter(rssListAdapter);
            /*New Page Control*/
            iCounter = iCounter + 1;
            // Example: iCounter goes from 2 to 3, so the URL ends in "pageno=3".
            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
            new GetEmpTaskTopListNextListItem().execute();
        }
        rssListView.setFocusableInTouchMode(true);
        // Restores the first visible row that onItemClick saved before leaving.
        rssListView.setSelection(MyApp.getiRSSPosition());
        rssListView.requestFocus();
        // Replaces the RssDAO created in onCreate.
        rssDAO = new RssDAO(activity);
        // Bind List Item Click Listener
        rssListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }

        });
        rssListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                final int threshold = 1;
                final int count = rssListView.getCount();
                // This handler only logs; fetching is started from onScroll.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (rssListView.getLastVisiblePosition() >= count
                            - threshold) {
                        if (pageCount < 2) {
                            Log.i("Loading ", "loading more data");
                        }
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // One past the last visible row. It equals totalItemCount exactly when the list
                // end is on screen.
                final int lastInScreen = firstVisibleItem + visibleItemCount;
                bIsLastPage = false;
                Log.i("Loading ", "loading 2 more data");
                if ((lastInScreen == totalItemCount)) {
                    bIsLastPage = true;
                    if (!loadingMore) {
                        start = lastInScreen - 1;
                    }
                }
                // Load the next page when the list end comes within 15 items of the screen
                final int iListCount = rssListView.getCount() - 15;
                if (iListCount > firstVisibleItem && iListCount < lastInScreen) {
                    Log.i("Loading", String.valueOf(lastInScreen));
                    // Scroll events arrive many times per swipe; both flags must allow it, and
                    // executeURLThread checks them again before starting the task.
                    if (!bCanProcess && bExecuteUrl) {
                        executeURLThread();

                    }
                }
            }

        });
        return vw;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the next-page task on the UI thread, which AsyncTask.execute requires. Nothing
     * happens once the fragment is detached and getActivity() returns null.
     */
    private void executeURLThread() {
        if (TopListFragment.super.getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!bCanProcess && bExecuteUrl) {
                            iCounter = iCounter + 1;
                            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                            new TopListFragment.GetEmpTaskTopListNextListItem().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void findViewsById(View view) {
        rssListView = (ListView) view.findViewById(R.id.rsslist);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.activity_main_swipe_refresh_layout);
    }

    /**
     * Copies every item of rssnew onto the end of the shared list, then empties rssnew, so callers
     * must not rely on its contents afterward. A null argument only logs.
     */
    private void LoadRemainingData(ArrayList<RSSItem> rssnew) {
        Log.i("Error", "Test1");
        if (rssnew != null) {
            Log.i("Error", String.valueOf(rssnew.size()));
            if (rssnew.size() > 0) {
                for (int i = 0; i < rssnew.size(); i++) {
                    Log.i("Error", rssnew.get(i).getTitle());
                    MyApp.getRSSDb().add(rssnew.get(i));
                }
            }
            rssnew.clear();
        } else {
            Log.i("Error", "Test2");

        }
    }

    /**
     * Only hides the refresh spinner; no data is reloaded.
     */
    private void refreshContent() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        try {
            // Saved so the list returns to the same row when this view is rebuilt.
            int iVisiblePosition = rssListView.getFirstVisiblePosition();
            MyApp.setiRSSPosition(iVisiblePosition);

            // WebNews receives TABID "RSS" and the tapped row index as a string; URL and TITLE are
            // sent empty.
            Intent i1 = new Intent(getActivity(), WebNews.class);
            i1.putExtra("TABID", "RSS");
            i1.putExtra("POS", String.valueOf(position));
            i1.putExtra("URL", "");
            i1.putExtra("TITLE", "");
            startActivity(i1);
        } catch (Exception e) {
            // Any exception while starting the activity replaces this screen with the error page.
            GotoErrorPage();
        }

    }

    /**
     * Replaces whatever is in containerView with an ErrorFragment given POS "2". Needs an attached
     * activity, since getActivity() is dereferenced.
     */
    private void GotoErrorPage() {
        Bundle args = new Bundle();
        args.putString("POS", "2");


        ErrorFragment detail = new ErrorFragment();
        detail.setArguments(args);

        FragmentManager mFragmentManager = TopListFragment.super.getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();


    }

    /**
     * show() returns before the user answers, so choice read right after this call still holds its
     * earlier value.
     */
    public static void ShowMsgDialog(Context self, String title, String Msg) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(self);
        /*Set title & Message        */
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(Msg);
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                choice = 0;
            }
        });
        dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = 1;
            }
        });

        dlgAlert.show();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This function will be executed on Options Menu Creation
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu layout
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    /**
     * This will be executed on Creation of this Fragment and
     * make Options Menu available for this Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        rssDAO = new RssDAO(activity);//initialize RssDAO
        setHasOptionsMenu(true);// Allows to make Options Menu for this Fragment
    }

    //parse json
    static ArrayList<RSSItem> ParseJSONNextListItem(String json) {
        // Expects an object with a "posts" array. Missing fields become empty strings through
        // optString, and a missing or non-numeric id becomes 0. Malformed JSON or null input gives
        // null; an empty array gives an empty list. The caller treats both as the end of paging.
        ArrayList<RSSItem> rssList = new ArrayList<RSSItem>();
        // A null string is treated like a failed request and yields null rather than an empty
        // list.
        if (json != null) {
            try {

                JSONObject jsonObj = new JSONObject(json);
                JSONArray posts = jsonObj.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);

                    int id = jsonChildNodeRss.optInt("id");
                    String title = jsonChildNodeRss.optString("title");
                    String url = jsonChildNodeRss.optString("url");
                    String pubdate = jsonChildNodeRss.optString("pub_date");
                    String rssdesc = jsonChildNodeRss.optString("content");
                    String imageurl = jsonChildNodeRss.optString("image");

                    RSSItem item = new RSSItem();
                    item.set_id(id);
                    item.setTitle(title);
                    item.setDescription(rssdesc);
                    item.set_imgurl(imageurl);
                    item.setPubdate(pubdate);
                    item.setLink(url);
                    rssList.add(item);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                rssList = null;
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            rssList = null;
        }
        return rssList;
    }

    private void runThread() {
        if (!bIsRssLoaded) {
            new Thread() {
                public void run() {
                    for (int i = 0; i < 1000; i++) {
                        try {
                            if (TopListFragment.super.getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!bCanProcess && bExecuteUrl) {
                                            iCounter = iCounter + 1;
                                            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                                            new GetEmpTaskTopListNextListItem().execute();
                                        }
                                    }
                                });

                                Thread.sleep(300);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    // inner class to retrieve the next page of RSS items
    public class GetEmpTaskTopListNextListItem extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> rssListNext;

        @Override
        protected void onPreExecute() {
            // Set before the background work starts so scroll events during the request cannot
            // queue another task.
            bCanProcess = true;
            if (MyApp.getRSSDb() == null) {
                // The toast appears only while the shared list is null, that is, before any items
                // exist.
                Toast.makeText(TopListFragment.super.getContext(), WebAggConstants.MSG_CONTENT_LOADING, Toast.LENGTH_LONG).show();
            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Void... params) {
            rssListNext = null;
            if (rssListNext == null) {
                WebRequest webreq = new WebRequest();

                // Making a request to url and getting response
                String jsonStr = webreq.makeWebServiceCall(sURlRssNext, 1);

                Log.d("Response566: ", "> " + jsonStr);


                // On a null response rssListNext stays null and bExecuteUrl is left unchanged, so
                // a later scroll can retry the same page once bCanProcess is cleared.
                if (jsonStr != null) {
                    // Parses the JSON response
                    rssListNext = ParseJSONNextListItem(jsonStr);

                    // A null (unparseable) or empty page ends paging for good on this instance.
                    if (rssListNext == null) {
                        bExecuteUrl = false;
                    } else if (rssListNext.size() == 0) {
                        bExecuteUrl = false;
                    }
                } else {
                    // Toasts and fragment transactions must run on the UI thread, not on this
                    // background thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Bad Internet Connection", Toast.LENGTH_LONG).show();
                            GotoErrorPage();
                        }
                    });
                }

                // Stores the latest page, or null, in MyApp.
                MyApp.setRss_DbNext(rssListNext);
            }
            return rssListNext;
        }

        protected void onPostExecute(ArrayList<RSSItem> result) {

            super.onPostExecute(result);

            // Appends the fetched page to the shared list; a null result adds nothing.
            LoadRemainingData(result);
            // Example: when the end was on screen with first visible row 30, the new adapter is
            // set and row 31 is placed at the top of the list.
            if (bIsLastPage) {
                int currentPosition = rssListView.getFirstVisiblePosition();
                rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                rssListAdapter.notifyDataSetChanged();
                rssListView.setSelectionFromTop(currentPosition + 1, 0);
            } else {
                rssListAdapter.notifyDataSetChanged();
            }
            // Cleared only after the list has been updated, so the next fetch can start.
            bCanProcess = false;
        }

    }

}
